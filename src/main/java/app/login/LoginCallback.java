package app.login;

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
 * Answer of the student login. A valid answer stores the student's session (IDSiswa, NamaSiswa,
 * IDKelas, Kelas), closes the login dialog and marks the home for reload, which the main screen's
 * refresh timer then does. A refused login shows the server's message on the id field.
 */
public final class LoginCallback implements Callback<String> {
    public static final String TAG = "LoginCallback";

    public final ProgressDialog progressDialog;
    public final Context context;
    public final PreferenceStore prefs;
    public final EditText inpIdUnik;
    public final EditText inpPassword;

    public LoginCallback(ProgressDialog progressDialog, Context context, PreferenceStore prefs,
                         EditText inpIdUnik, EditText inpPassword) {
        this.progressDialog = progressDialog;
        this.context = context;
        this.prefs = prefs;
        this.inpIdUnik = inpIdUnik;
        this.inpPassword = inpPassword;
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
                inpIdUnik.setError(json.getString("message"));
                inpIdUnik.requestFocus();
                return;
            }
            prefs.putString("IDSiswa", json.getString("id_siswa"));
            prefs.putString("NamaSiswa", json.getString("nama"));
            prefs.putString("IDKelas", json.getString("id_kelas"));
            prefs.putString("Kelas", json.getString("kelas"));

            prefs.putBoolean("Reload_home", true);
            prefs.putBoolean("Reload_menu", true);
            prefs.putBoolean("Reload_komunikasi", true);
            prefs.putBoolean("Reload_icon_notif", true);

            inpIdUnik.setText("");
            inpPassword.setText("");
            ActivityMain.loginSiswaDialog.dismiss();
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
