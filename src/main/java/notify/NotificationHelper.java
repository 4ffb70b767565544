/*
 * Posts one notification that opens the given intent's activity when tapped, adding a big-picture
 * image when a bitmap is supplied. The caller's notification id is also used as the channel id on
 * Android O and later, so each id gets its own channel, named after that call's title. The manager
 * obtained in the constructor is fetched again from the context passed to showNotification before
 * posting.
 */
package notify;

import android.app.Notification;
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

import app.notification.BigPictureStyle;
import app.notification.NotificationBuilder;

public final class NotificationHelper {

    /**
     * Holds the builder from the most recent showNotification call; every call replaces it.
     */
    public NotificationBuilder builder;
    public NotificationManager notificationManager;
    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Removes the posted notification with this id (1 info sekolah, 2 surat pemberitahuan, 3 kritik saran). */
    public final void cancel(int id) {
        notificationManager.cancel(id);
    }

    public final void showNotification(Context context, Intent intent, String title, String message, Bitmap largeIcon,
                                       Integer notificationId) {

        // The passed context replaces the constructor's one and is the one used to fetch the
        // manager again before posting.
        this.context = context;

        // NEW_TASK is needed because the activity is started from outside any activity; CLEAR_TASK
        // makes it the only activity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT shares one PendingIntent between equal intents,
        // so showing ids 1 and 2 for the same activity leaves both taps with the extras of the
        // later call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A null notificationId throws here; id 2 becomes channel id "2".
        builder = new NotificationBuilder(context, notificationId.toString());
        builder.notification.icon = R.drawable.ic_notifications;
        builder.badgeIcon = Notification.BADGE_ICON_SMALL;
        builder.contentTitle = NotificationBuilder.truncateText(title);
        builder.contentText = NotificationBuilder.truncateText(message);
        builder.setAutoCancel(true);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.contentIntent = pendingIntent;

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
            BigPictureStyle style = new BigPictureStyle();
            style.picture = largeIcon;
            style.bigLargeIcon = null;
            style.bigLargeIconSet = true;
            builder.setStyle(style);
        }

        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from O; creating one with an existing id keeps the user's settings
        // for it but may rename it to the new title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationId.toString(), title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            builder.channelId = notificationId.toString();
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Posting under an id that is already shown replaces that notification.
        notificationManager.notify(notificationId, builder.build());
    }

}
