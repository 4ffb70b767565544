/*
 * Retrofit callback for a leave-letter submission; both paths dismiss the activity's progress
 * dialog first. On success it copies ket_ijin and foto_ijin into ActivityMain's static fields and
 * calls refreshSuratIjin before closing the screen. When success is false it shows the server's
 * message. A null body, which Retrofit gives for an error status, gets a fixed failure toast.
 */
package listener;

import android.widget.Toast;

import com.lorririx.sekolah.surat_ijin.ActivitySuratIjinAjuan;
import com.lorririx.sekolah.welcome.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.toast.AppToast;

/**
 * The answer to a leave-letter upload. When the server accepts it, the home card "ijin hari ini"
 * shows the new letter and the screen closes; otherwise the server's message is shown and the
 * screen stays, so the letter can be sent again.
 */
public final class UploadCallback implements Callback<String> {
    public final ActivitySuratIjinAjuan activity;

    public UploadCallback(ActivitySuratIjinAjuan activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.progressDialog.dismiss();
        LogUtil.logResponse(activity.logTag, activity.context, response);
        if (response.body() == null) {
            AppToast.createError(Toast.LENGTH_LONG, activity.context, "Pengajuan Surat Ijin Gagal").show();
            return;
        }
        try {
            JSONObject result = new JSONObject(response.body());
            // A missing success key throws and lands in the catch below, which only logs.
            if (result.getBoolean("success")) {
                // Both statics are set before refreshSuratIjin so that the refresh shows the new
                // letter text and photo.
                ActivityMain.suratIjinDesc = result.getString("ket_ijin");
                ActivityMain.suratIjinUrl = result.getString("foto_ijin");
                ActivityMain.refreshSuratIjin();

                AppToast.createSuccess(activity.context, result.getString("message")).show();
                activity.finish();
            } else {
                AppToast.createError(Toast.LENGTH_LONG, activity.context, result.getString("message")).show();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged: no toast appears and the screen stays
            // open with its form.
            LogUtil.logJsonError(activity.logTag, activity.context, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable e) {
        activity.progressDialog.dismiss();
        // The screen stays open, so the user can submit again.
        AppToast.createError(Toast.LENGTH_LONG, activity.context, "Koneksi Gagal, Silahkan ulangi").show();
        LogUtil.logFailure(activity.logTag, activity.context, e);
    }
}
