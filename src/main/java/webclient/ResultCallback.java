/*
 * Handles the viewer's single request. The progress dialog is closed on every outcome. Then the
 * page body is stored on the activity and loadHtmlContent renders it. The download buttons are
 * only ever made visible here, and their click reads extraLabel and extraText at tap time.
 * Failures and parse errors both go through showMessage, which replaces the body with a centred
 * notice.
 */
package webclient;

import android.view.View;
import android.widget.Button;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the server's page in the viewer. The answer is {"html": the page body, "file_url": a file
 * to offer for download, or ""}. A file URL shows the image or the file download button (by the
 * file's extension), which saves it through downloadFile. A failed request or an unreadable answer
 * shows a message page.
 */
public class ResultCallback implements Callback<String> {
    public final ActivityWebViewer activity;

    public ResultCallback(ActivityWebViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.progressDialog.dismiss();
        LogUtil.logResponse(activity.logTag, activity, response);
        if (response.body() == null) return;
        try {
            JSONObject json = new JSONObject(response.body());
            activity.htmlBody = json.getString("html");
            String fileUrl = json.getString("file_url");
            // lastIndexOf returns -1 when there is no slash, so the whole URL becomes the name. An
            // empty file_url gives an empty name, so no button is shown.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
            // downloadFile needs a name with an extension.
            if (fileName.contains(".")) {
                activity.extraText = fileUrl;
                activity.extraLabel = fileName;
                // The test is case-insensitive and must match at the end of the name: "Foto.JPG"
                // picks the image button, while "a.jpg.pdf" picks the file button.
                boolean image = fileName.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp)");
                Button button = image ? activity.downloadImageButton : activity.downloadFileButton;
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(v -> activity.downloadFile(activity.extraLabel, activity.extraText));
            }
            activity.loadHtmlContent();
        } catch (JSONException e) {
            LogUtil.logJsonError(activity.logTag, activity, e);
            showMessage("Data tidak terbaca");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.progressDialog.dismiss();
        LogUtil.logFailure(activity.logTag, activity, t);
        showMessage("Koneksi anda terganggu");
    }

    private void showMessage(String message) {
        activity.htmlBody = "<br><br><br><br><br><center><b>" + message + "</b></center>";
        activity.loadHtmlContent();
    }
}
