package app.notification;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;

/**
 * Carries the NotificationBuilder values that the app sets over to the platform
 * Notification.Builder (the project's copy of androidx.core's NotificationCompatBuilder). From API 24
 * the extras (empty here) are set here; below that NotificationBuilder.build sets them.
 */
public class NotificationBuilderCompat {
    public final NotificationBuilder builder;
    public final Notification.Builder platformBuilder;
    public final Bundle extras = new Bundle();

    public NotificationBuilderCompat(NotificationBuilder b) {
        builder = b;
        Notification n = b.notification;
        platformBuilder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(b.context, b.channelId)
                : new Notification.Builder(b.context);
        platformBuilder.setWhen(n.when)
                .setShowWhen(b.showWhen)
                .setSmallIcon(n.icon, n.iconLevel)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setContentTitle(b.contentTitle)
                .setContentText(b.contentText)
                .setContentIntent(b.contentIntent)
                .setLargeIcon(b.largeIcon)
                .setNumber(b.number)
                .setPriority(b.priority)
                .setLocalOnly(b.localOnly)
                .setColor(b.color)
                .setVisibility(b.visibility);
        if (n.audioAttributes != null) {
            platformBuilder.setSound(n.sound, n.audioAttributes);
        } else {
            platformBuilder.setSound(n.sound, n.audioStreamType);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            platformBuilder.setExtras(extras);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            platformBuilder.setBadgeIconType(b.badgeIcon);
        }
    }
}
