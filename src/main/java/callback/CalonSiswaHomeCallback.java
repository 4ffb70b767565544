/*
 * Supplies the person block for HomeBlocks.onResponse when an applicant is logged in. It reads
 * akun_calon_siswa, puts the applicant's name on the home header and stops the rest of the answer
 * when the account is refused.
 */
package callback;

import android.app.ProgressDialog;

import com.lorririx.sekolah.welcome.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home for a logged-in applicant (calon siswa): the shared blocks plus akun_calon_siswa
 * {valid, message, data_calon_siswa {nama}}. An applicant the server no longer knows is logged out
 * and the screen closes, as for a student. The applicant's menu is the fixed PPDB menu of
 * ActivityMain.refreshMenu.
 */
public final class CalonSiswaHomeCallback extends HomeBlocks {
    public CalonSiswaHomeCallback(ActivityMain activity, ProgressDialog progressDialog) {
        super(activity, progressDialog);
    }

    @Override
    boolean readPerson(JSONObject home) throws JSONException {
        JSONObject jAkun = home.getJSONObject("akun_calon_siswa");
        // Returning false keeps onResponse from drawing the gallery, calendar and menu under the
        // closing dialog; clearSession true ends the session on OK.
        if (!jAkun.getBoolean("valid")) {
            closeWithMessage(activity, jAkun.getString("message"), true);
            return false;
        }
        String nama = jAkun.getJSONObject("data_calon_siswa").getString("nama");
        activity.lblNamaSiswa.setText(nama);
        activity.lblKelas.setText("Calon Siswa");
        activity.prefs.putString("NamaCalonSiswa", nama);
        return true;
    }
}
