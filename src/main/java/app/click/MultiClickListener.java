/*
 * Routes a click to one of four handlers picked by the action code given at construction, casting
 * the stored target to the type that handler expects. Code 0 calls loadInfo on an
 * ActivityInfoSekolah and code 1 calls loadRecap on a ZalraRexRecapFragment. Code 2 either shows
 * the login dialog or clears notification state and starts ActivityKritikSaran. Any other code
 * reads the registration-code field, rejects an empty entry, and otherwise posts it with the
 * encrypted API key and idSekolah to the server URL kept in preferences, handing the reply to
 * RegistrationCodeCallback.
 */
package app.click;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import api.ApiClient;
import api.ApiService3;

import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;
import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import java.util.HashMap;

import login.RegistrationCodeCallback;
import notify.NotificationHelper;
import storage.PreferenceStore;
import app.zalrarex.ZalraRexRecapFragment;
import retrofit2.Retrofit;

public final class MultiClickListener
implements View.OnClickListener
{
    
     // selects which handler runs; target is the object that handler works on
     public final int action;
     public final Object target;
     
     public MultiClickListener(int action, Object target){
         this.action = action;
         this.target = target;
     }

    @Override
    public final void onClick(View view)
    {
        // A target of the wrong type for the chosen action fails with ClassCastException at click
        // time, not when the listener is built.
        switch (action) {
            case 0:
                {
                    final ActivityInfoSekolah activity = (ActivityInfoSekolah)target;
                    activity.loadInfo();
                }
                break;
            case 1:
                {
                    final ZalraRexRecapFragment fragment = (ZalraRexRecapFragment)target;
                    fragment.loadRecap();
                }
                break;
            case 2:
                {
                    final ActivityMain activity = (ActivityMain)target;
                    // The login check, the notification helper and the intent all use the static
                    // ActivityMain.instance; only prefs is read from the cast target.
                    if (!ActivityMain.hasSiswaLogin(ActivityMain.instance))
                        ActivityMain.showLoginSiswaDialog(ActivityMain.instance);
                    else {
                        // The notification flag is cleared, the reload flag is set and
                        // notification id 3 is removed before the screen starts, and the result
                        // comes back to the activity under request code 99.
                        ActivityMain.needRefresh = false;
                        activity.prefs.putBoolean("adaNotif_kritik_saran", false);
                        activity.prefs.putBoolean("Reload_komunikasi", true);
                        new NotificationHelper(ActivityMain.instance).cancel(3);
                        final Intent intent = new Intent(ActivityMain.instance, ActivityKritikSaran.class);
                        ActivityMain.instance.startActivityForResult(intent, 99);
                    }
                }
                break;
            default:
                {
        final Context context = (Context) target;
        // The field is found through the static loginCalonView, so that view must already be
        // inflated when this branch runs.
        EditText txtKodeReg = (EditText)ActivityMain.loginCalonView.findViewById(R.id.inp_kode_pendaftaran);
        String inp_kode_pendaftaran = txtKodeReg.getText().toString();

      // Only a zero-length entry is rejected; input of spaces alone passes and is sent.
      if ( inp_kode_pendaftaran.length() < 1 ){
                txtKodeReg.setError("Masukan KODE PENDAFTARAN");
                txtKodeReg.requestFocus();
      }else{
          
        PreferenceStore pref = new PreferenceStore(context);

        HashMap<String,String> material = new HashMap<>() ;
        material.put("api_key", ActivityMain.getEncryptedApiKey());
        material.put("id_sekolah",  ActivityMain.idSekolah);
        material.put("inp_kode_pendaftaran", inp_kode_pendaftaran);
        // The base URL is the URLNodeServer preference as read at click time.
        Retrofit api = ApiClient.getClient(context, pref.getString("URLNodeServer"));
        // The dialog cannot be cancelled by the user, so it stays until code holding this
        // reference closes it; the callback below receives it.
        final ProgressDialog progress = ProgressDialog.show(context, "", "Loading ... ", false, false);
        // Retrofit runs the request in the background and reports to the callback later, so
        // onClick returns at once.
        api.create(ApiService3.class).checkRegistrationCode(material)
        .enqueue(new RegistrationCodeCallback(progress, context, pref, txtKodeReg));
 }
                }
                break;

        }
    }
}
