package login;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;

import com.lorririx.sekolah.welcome.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.PreferenceStore;
import ui.toast.AppToast;

/**
 * Answer of the applicant login with a registration code. A valid code stores the applicant's
 * session (IDCalonSiswa, NamaCalonSiswa), closes the login dialog and marks the home and menu for
 * reload, which the main screen's refresh timer then does. A refused code shows the server's
 * message on the code field.
 */
public final class RegistrationCodeCallback implements Callback<String> {
    public static final String TAG = "RegistrationCode";

    public final ProgressDialog progressDialog;
    public final Context context;
    public final PreferenceStore prefs;
    public final EditText inpKodePendaftaran;

    public RegistrationCodeCallback(ProgressDialog progressDialog, Context context, PreferenceStore prefs,
                                    EditText inpKodePendaftaran) {
        this.progressDialog = progressDialog;
        this.context = context;
        this.prefs = prefs;
        this.inpKodePendaftaran = inpKodePendaftaran;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.dismiss();
        LogUtil.logResponse(TAG, context, response);
        if (response.body() == null) {
            AppToast.createError(0, context, "Login Gagal").show();
            return;
        }
        try {
            JSONObject json = new JSONObject(response.body());
            if (!json.getBoolean("valid")) {
                inpKodePendaftaran.setError(json.getString("message"));
                inpKodePendaftaran.requestFocus();
                return;
            }
            prefs.putString("IDCalonSiswa", json.getString("id_calon_siswa"));
            prefs.putString("NamaCalonSiswa", json.getString("nama"));

            prefs.putBoolean("Reload_home", true);
            prefs.putBoolean("Reload_menu", true);

            inpKodePendaftaran.setText("");
            ActivityMain.loginCalonDialog.dismiss();
            AppToast.createSuccess(context, json.getString("message")).show();
        } catch (JSONException e) {
            LogUtil.logJsonError(TAG, context, e);
            AppToast.createError(0, context, "Login Gagal").show();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        LogUtil.logFailure(TAG, context, t);
        AppToast.createError(0, context, "Koneksi Gagal, coba lagi").show();
    }
}
