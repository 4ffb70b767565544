/*
 * Confirmation-button handler that sends the message captured when the dialog was built. It reads
 * the student id, time zone and server address from the activity's prefs and builds a new client
 * for that server. It then shows a progress dialog that the user cannot cancel and passes that
 * dialog, together with the message, to SendChatCallback.
 */
package kritik;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.sekolah.welcome.ActivityMain;

import java.util.HashMap;

import api.ApiClient;
import api.KritikListRequest;
import app.kritik.callback.SendChatCallback;

/**
 * The "YA" button of the send confirmation: posts the message (api_key, id_siswa, zona_waktu,
 * isi_pesan) and lets SendChatCallback add it to the chat when the server accepts it.
 */
public class SendKritikListener implements DialogInterface.OnClickListener {
    public final ActivityKritikSaran activity;
    /**
     * The text as it stood when the dialog was built; later edits to the input field are not sent.
     */
    public final String message;

    public SendKritikListener(ActivityKritikSaran activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new map on each tap, so every send carries exactly these four fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_siswa", activity.prefs.getString("IDSiswa"));
        params.put("zona_waktu", activity.prefs.getString("ZonaWaktu"));
        params.put("isi_pesan", message);
        KritikListRequest request = ApiClient.getClient(activity, activity.prefs.getString("URLNodeServer"))
                .create(KritikListRequest.class);
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);
        request.sendKritikSaran(params).enqueue(new SendChatCallback(activity, progressDialog, message));
    }
}
