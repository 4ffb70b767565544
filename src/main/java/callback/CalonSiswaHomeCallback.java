package callback;

import android.app.ProgressDialog;

import com.lorririx.sekolah.welcome.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home for a logged-in applicant (calon siswa): the shared blocks plus akun_calon_siswa
 * {valid, message, data_calon_siswa {nama}}. An applicant the server no longer knows is logged out
 * and the screen closes, as for a student. The applicant's menu is the fixed PPDB menu of
 * ActivityMain.refreshMenu.
 */
public final class CalonSiswaHomeCallback implements Callback<String> {
    public final ActivityMain activity;
    public final ProgressDialog progressDialog;

    public CalonSiswaHomeCallback(ActivityMain activity, ProgressDialog progressDialog) {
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

            JSONObject jAkun = home.getJSONObject("akun_calon_siswa");
            if (!jAkun.getBoolean("valid")) {
                HomeBlocks.closeWithMessage(activity, jAkun.getString("message"), true);
                return;
            }
            String nama = jAkun.getJSONObject("data_calon_siswa").getString("nama");
            activity.lblNamaSiswa.setText(nama);
            activity.lblKelas.setText("Calon Siswa");
            activity.prefs.putString("NamaCalonSiswa", nama);
            ActivityMain.suratIjinDesc = "";
            ActivityMain.suratIjinUrl = "";
            ActivityMain.refreshSuratIjin();

            HomeBlocks.showGallery(activity, home);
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
