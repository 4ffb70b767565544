/*
 * Supplies the guest's person block for HomeBlocks.onResponse: the app's name in place of a
 * student, an empty class label, and the menu JSON taken from arr_menu.
 */
package callback;

import android.app.ProgressDialog;

import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home for a guest (nobody logged in): the same blocks as the student's home without the
 * student and the school-year blocks. The menu comes from arr_menu like a student's; its items
 * other than the school calendar and PPDB ask for a login when opened.
 */
public final class GuestHomeCallback extends HomeBlocks {
    public GuestHomeCallback(ActivityMain activity, ProgressDialog progressDialog) {
        super(activity, progressDialog);
    }

    @Override
    boolean readPerson(JSONObject home) throws JSONException {
        activity.lblNamaSiswa.setText(activity.getString(R.string.app_name));
        activity.lblKelas.setText("");
        activity.homeJson = home.getJSONObject("arr_menu");
        return true;
    }
}
