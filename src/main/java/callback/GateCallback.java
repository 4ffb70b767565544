/*
 * Handles the gate request's answer on the main screen. It always dismisses the progress dialog
 * first. Then it either stores the node server URL and starts the home load, or falls back to the
 * no-connection panel through HomeBlocks.showNoConnection.
 */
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
 * Answer of the gate. A valid answer gives the node server's base URL, which is kept for today
 * (URLNodeServer, TglURLNodeServer) and then asked for the home data. A refused request shows the
 * gate's message; a failed one shows the no-connection panel with its retry button.
 */
public final class GateCallback implements Callback<String> {
    public final ActivityMain activity;
    public final ProgressDialog progressDialog;

    public GateCallback(ActivityMain activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.dismiss();
        LogUtil.logResponse(activity.logTag, activity, response);
        try {
            // An answer without a body, such as one with an unsuccessful HTTP status, gets the
            // same panel as a network failure.
            if (response.body() == null) {
                HomeBlocks.showNoConnection(activity);
                return;
            }
            JSONObject json = new JSONObject(response.body());
            if (!json.getBoolean("valid")) {
                ActivityMain.showAlertDialog(json.getString("message"));
                HomeBlocks.showNoConnection(activity);
                return;
            }
            // The URL is stored before loadHomeData runs, so requests built from the URLNodeServer
            // preference, as in ActivityPresensiMapel.loadPresensi, use the new server.
            activity.prefs.putString("URLNodeServer", json.getString("url_node_server"));
            activity.prefs.putString("TglURLNodeServer", ActivityMain.todayDate);
            activity.loadHomeData();
        } catch (JSONException e) {
            LogUtil.logJsonError(activity.logTag, activity, e);
            HomeBlocks.showNoConnection(activity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        LogUtil.logFailure(activity.logTag, activity, t);
        HomeBlocks.showNoConnection(activity);
    }
}
