/*
 * Handles a successful student login by overriding LoginAnswer's loggedIn hook with the parsed
 * answer. It copies four session fields into the preferences, raises two reload flags, clears the
 * password field and closes the login dialog.
 */
package app.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;

import com.lorririx.sekolah.welcome.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

import storage.PreferenceStore;

/**
 * Answer of the student login: stores the student's session (IDSiswa, NamaSiswa, IDKelas, Kelas)
 * and closes the login dialog.
 */
public final class LoginCallback extends LoginAnswer {
    public final EditText inpPassword;

    public LoginCallback(ProgressDialog progressDialog, Context context, PreferenceStore prefs,
                         EditText inpIdUnik, EditText inpPassword) {
        super("LoginCallback", progressDialog, context, prefs, inpIdUnik);
        this.inpPassword = inpPassword;
    }

    @Override
    protected void loggedIn(JSONObject json) throws JSONException {
        // Each getString throws JSONException on a missing key. Keys written before that point
        // stay written, and the exception passes to the caller.
        prefs.putString("IDSiswa", json.getString("id_siswa"));
        prefs.putString("NamaSiswa", json.getString("nama"));
        prefs.putString("IDKelas", json.getString("id_kelas"));
        prefs.putString("Kelas", json.getString("kelas"));
        prefs.putBoolean("Reload_komunikasi", true);
        prefs.putBoolean("Reload_icon_notif", true);
        // Only the password is cleared; the ID field handed to the base class keeps its text.
        inpPassword.setText("");
        // Closes the dialog through ActivityMain's static reference, not through the progress
        // dialog or context passed in.
        ActivityMain.loginSiswaDialog.dismiss();
    }
}
