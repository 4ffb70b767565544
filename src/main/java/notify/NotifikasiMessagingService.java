/*
 * Handles each data message in a fixed order: copy the payload into a new tbl_notifikasi row, set
 * the preference flags, then fetch the optional picture and post the system notification through
 * NotificationHelper. Because storing and flagging come first, a failed picture fetch only drops
 * the picture. notificationId gives each of the three communication screens its own notification
 * slot, and every other kind shares one.
 */
package notify;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorririx.sekolah.welcome.ActivitySplash;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import storage.PreferenceStore;

/**
 * Receives the school's push messages. The data payload carries the tbl_notifikasi columns
 * (notif_id, notif_title, notif_desc, tgl_notif, tgl_notif_indo, param_1..param_5) and optionally
 * notif_image, the URL of a picture. Each message is stored as it comes, as an unread row stamped
 * with the time it was stored (tgl_db), posted as a system notification that opens the app, and
 * raises the badge flags the home screen polls: adaNotif_<notif_id> and adaNotif_icon_notif, with
 * Reload_komunikasi, Reload_menu and Reload_icon_notif.
 */
public class NotifikasiMessagingService extends FirebaseMessagingService {
    public static final String TAG = "NotifikasiMessaging";
    /**
     * Only these payload keys are stored; notif_image goes only to the notification, and a key
     * absent from the payload is stored as null.
     */
    public static final String[] DATA_COLUMNS = {"tgl_notif", "tgl_notif_indo", "notif_id", "notif_title",
            "notif_desc", "param_1", "param_2", "param_3", "param_4", "param_5"};

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        ContentValues values = new ContentValues();
        for (String column : DATA_COLUMNS) {
            values.put(column, data.get(column));
        }
        // Millisecond precision and a fixed US locale keep the stamp's digits and layout the same
        // on every device; this stamp later identifies the row for marking read and deleting.
        values.put("tgl_db", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
        // Written explicitly, although the column default is also 0.
        values.put("terbaca", 0);
        new NotifikasiDbHelper(this).getWritableDatabase().insert("tbl_notifikasi", null, values);

        String notifId = data.get("notif_id");
        PreferenceStore prefs = new PreferenceStore(this);
        // The per-kind flag name is built from notif_id, for example "adaNotif_info_sekolah".
        prefs.putBoolean("adaNotif_" + notifId, true);
        prefs.putBoolean("adaNotif_icon_notif", true);
        prefs.putBoolean("Reload_komunikasi", true);
        prefs.putBoolean("Reload_menu", true);
        prefs.putBoolean("Reload_icon_notif", true);

        // The tap intent opens the splash screen, not the message's target screen; the history
        // row's click listener is what opens that.
        new NotificationHelper(this).showNotification(this, new Intent(this, ActivitySplash.class),
                data.get("notif_title"), data.get("notif_desc"),
                loadPicture(data.get("notif_image")), notificationId(notifId));
    }

    /** One notification per screen, so the home icons can cancel theirs: 1, 2, 3; 4 for the rest. */
    public static Integer notificationId(String notifId) {
        switch (notifId) {
            case "info_sekolah":
                return 1;
            case "surat_pemberitahuan":
                return 2;
            case "kritik_saran":
                return 3;
            default:
                return 4;
        }
    }

    /** The picture at url, or null when there is none or it cannot be fetched. */
    public static Bitmap loadPicture(String url) {
        // Both null and "" mean no picture, and the notification is then posted without one.
        if (url == null || url.equals("")) {
            return null;
        }
        // The stream is closed by try-with-resources; the fetch blocks the calling thread, and
        // content that is not an image makes decodeStream return null, just like a failure.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.d(TAG, "picture " + url + " : " + e.getMessage());
            return null;
        }
    }
}
