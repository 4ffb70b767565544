/*
 * Handles the server reply that loads the chat list. It parses the string body as JSON and
 * rebuilds the activity's shared kritikList from the "arr_chat_siswa" array. It then shows or
 * hides the blinking empty-state label, refreshes the adapter and schedules a scroll to the
 * bottom. On a transport failure it swaps the data layout for the no-connection layout. The
 * callback only reads and writes fields of the activity it was given, so that list, adapter and
 * those views must exist before the request is enqueued.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatListCallback implements Callback<String> {
    public final ActivityKritikSaran activity;
    public final ProgressDialog dialog;

    public ChatListCallback(ActivityKritikSaran activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        // The dialog is dismissed before the early return, so it closes even when body is null or
        // parsing fails.
        dialog.dismiss();
        LogUtil.logResponse(activity.logTag, activity.activity, response);
        String body = response.body();
        if (body == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            // getJSONArray throws if the key is missing or is not an array, so the JSONException
            // is raised before clear() and the previously shown list stays untouched.
            JSONArray json_kritik = json.getJSONArray("arr_chat_siswa");
            activity.kritikList.clear();
            for (int i = 0; i < json_kritik.length(); i++) {
                JSONObject kritik = json_kritik.getJSONObject(i);
                // Each getString throws if its key is absent; the list was already cleared, so it
                // keeps only the entries parsed before that element, and the adapter is not
                // refreshed.
                String id_saran = kritik.getString("id_saran");
                String pengirim = kritik.getString("pengirim");
                String tgl_insert_db = kritik.getString("tgl_insert_db");
                String tgl_baca = kritik.getString("tgl_baca");
                String isi_pesan = kritik.getString("isi_pesan");
                activity.kritikList.add(new ChatMessage(id_saran, pengirim, tgl_insert_db, tgl_baca, isi_pesan));
            }
            if (activity.kritikList.size() == 0) {
                activity.noDataLabel.setVisibility(View.VISIBLE);
                activity.noDataLabel.setAnimation(AnimationUtils.loadAnimation(activity.activity, R.anim.blink_no_data));
            } else {
                activity.noDataLabel.setVisibility(View.GONE);
                activity.noDataLabel.setAnimation(null);
            }
            activity.kritikAdapter.refresh();
            // The Handler is bound to the calling thread's looper, so the scroll runs there 500 ms
            // later, after the adapter refresh above.
            new Handler().postDelayed(activity::scrollMyListViewToBottom, 500L);
            // The layouts switch only after a full parse; on a JSONException they keep whatever
            // state they had.
            activity.lytDataAvailable.setVisibility(View.VISIBLE);
            activity.lytNoConnection.setVisibility(View.GONE);
        } catch (JSONException e) {
            LogUtil.logJsonError(activity.logTag, activity.activity, e);
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable e) {
        dialog.dismiss();
        // This is the only place that shows the no-connection layout; a null body in onResponse
        // leaves both layouts as they were.
        activity.lytDataAvailable.setVisibility(View.GONE);
        activity.lytNoConnection.setVisibility(View.VISIBLE);
        LogUtil.logFailure(activity.logTag, activity.activity, e);
    }
}
