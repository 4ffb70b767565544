/*
 * Handles the server reply after a message is sent. When the JSON body has "success" true, it
 * appends a local ChatMessage built from the sent text to the activity's list. It then refreshes
 * the adapter, schedules a scroll and clears the input field. A false flag, a null body or a parse
 * error leaves the list and input unchanged. The text is captured at construction, so the appended
 * entry matches what was sent.
 */
package app.kritik.callback;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.smaplusbinamandiri.R;

import kritikmodel.ChatMessage;

import logging.LogUtil;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendChatCallback implements Callback<String> {
    public final ActivityKritikSaran activity;
    public final ProgressDialog dialog;
    public final String message;

    public SendChatCallback(ActivityKritikSaran activity, ProgressDialog dialog, String message) {
        this.activity = activity;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        dialog.dismiss();
        LogUtil.logResponse(activity.logTag, activity.activity, response);
        String body = response.body();
        if (body == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            // getBoolean throws a JSONException when "success" is missing or not a boolean, so the
            // catch below handles it.
            if (json.getBoolean("success")) {
                // This is a local placeholder with an empty id and read time and a fixed sender
                // and time label. ChatListCallback replaces it with server data when it next
                // clears and reloads the list.
                String id_saran = "";
                String pengirim = "ortu";
                String tgl_insert_db = "Baru Saja";
                String tgl_baca = "";
                String isi_pesan = message;
                activity.kritikList.add(new ChatMessage(id_saran, pengirim, tgl_insert_db, tgl_baca, isi_pesan));
                new Handler().postDelayed(activity::scrollMyListViewToBottom, 500L);
                activity.kritikAdapter.refresh();

                // One entry was just added, so the size is at least 1 here and the label ends up
                // hidden.
                if (activity.kritikList.size() == 0) {
                    activity.noDataLabel.setVisibility(View.VISIBLE);
                    activity.noDataLabel.setAnimation(AnimationUtils.loadAnimation(activity.activity, R.anim.blink_no_data));
                } else {
                    activity.noDataLabel.setVisibility(View.GONE);
                    activity.noDataLabel.setAnimation(null);
                }
                // The input is cleared only on success, so a failed or rejected send keeps the
                // typed text.
                activity.inputKritik.setText("");
            }
        } catch (JSONException e) {
            LogUtil.logJsonError(activity.logTag, activity.activity, e);
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable e) {
        dialog.dismiss();
        // Unlike the list callback, a failure here leaves the data and no-connection layouts as
        // they were.
        LogUtil.logFailure(activity.logTag, activity.activity, e);
    }
}
