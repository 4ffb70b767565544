/*
 * Fills in loggedIn for LoginAnswer: given the parsed JSON answer to an applicant login by
 * registration code, it saves the applicant's id and name to preferences and then closes
 * ActivityMain's applicant login dialog.
 */
package login;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;

import com.lorririx.sekolah.welcome.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.LoginAnswer;
import storage.PreferenceStore;

/**
 * Answer of the applicant login with a registration code: stores the applicant's session
 * (IDCalonSiswa, NamaCalonSiswa) and closes the login dialog.
 */
public final class RegistrationCodeCallback extends LoginAnswer {
    public RegistrationCodeCallback(ProgressDialog progressDialog, Context context, PreferenceStore prefs,
                                    EditText inpKodePendaftaran) {
        // The tag, progress dialog, preferences and the field holding the entered code all go up
        // to LoginAnswer.
        super("RegistrationCode", progressDialog, context, prefs, inpKodePendaftaran);
    }

    @Override
    protected void loggedIn(JSONObject json) throws JSONException {
        // The keys are read one at a time: if id_calon_siswa is present but nama is missing, the
        // id is already stored when getString throws, and the dialog stays open.
        prefs.putString("IDCalonSiswa", json.getString("id_calon_siswa"));
        prefs.putString("NamaCalonSiswa", json.getString("nama"));
        ActivityMain.loginCalonDialog.dismiss();
    }
}
