package notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import com.lorririx.smaplusbinamandiri.R;

import app.notification.k_2;
import app.notification.m;

public final class NotificationHelper {

    public m builder;
    public NotificationManager notificationManager;
    public Context context;

    /**
     * notificationId must be non-null. Its string form is used as the channel id and in notify, so
     * each id gets its own channel, named after the title.
     */
    public final void showNotification(Context context, Intent intent, String title, String message, Bitmap largeIcon,
                                       Integer notificationId) {

        this.context = context;

        // Opening the notification replaces any existing task with a fresh one started at this
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT means intents that match by action, data and
        // component share one PendingIntent. The newest extras then replace older ones.
        // FLAG_IMMUTABLE is required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder = new m(context, notificationId.toString());
        builder.t.icon = R.drawable.ic_notifications;
        builder.r = 1;
        builder.e = m.b(title);
        builder.f = m.b(message);
        builder.c(true);
        builder.e(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.g = pendingIntent;

        if (largeIcon != null) {
            builder.d(largeIcon);
            k_2 style = new k_2();
            style.b = largeIcon;
            style.c = null;
            style.d = true;
            builder.f(style);
        }

        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 26 and above a notification without an existing channel is not shown, so the
        // channel is created before notify. Re-creating an existing id only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationId.toString(), title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            builder.q = notificationId.toString();
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(notificationId, builder.a());
    }

}
