package callback;

import android.app.ProgressDialog;

import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home for a guest (nobody logged in): the same blocks as the student's home without the
 * student and the school-year blocks. The menu comes from arr_menu like a student's; its items
 * other than the school calendar and PPDB ask for a login when opened.
 */
public final class GuestHomeCallback implements Callback<String> {
    public final ActivityMain activity;
    public final ProgressDialog progressDialog;

    public GuestHomeCallback(ActivityMain activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.dismiss();
        LogUtil.logResponse(activity.logTag, activity, response);
        try {
            if (response.body() == null) return;
            JSONObject home = new JSONObject(response.body());

            HomeBlocks.showServerDate(activity, home);
            if (!HomeBlocks.readSchool(activity, home)) return;

            activity.lblNamaSiswa.setText(activity.getString(R.string.app_name));
            activity.lblKelas.setText("");
            ActivityMain.suratIjinDesc = "";
            ActivityMain.suratIjinUrl = "";
            ActivityMain.refreshSuratIjin();

            HomeBlocks.showGallery(activity, home);
            activity.homeJson = home.getJSONObject("arr_menu");
            HomeBlocks.showKaldik(activity, home);
            HomeBlocks.showSplashMessage(home);

            HomeBlocks.showData(activity);
            activity.refreshMenu();
        } catch (JSONException e) {
            LogUtil.logJsonError(activity.logTag, activity, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        HomeBlocks.showNoConnection(activity);
        LogUtil.logFailure(activity.logTag, activity, t);
    }
}
