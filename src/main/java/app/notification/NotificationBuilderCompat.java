/*
 * Builds a platform Notification.Builder from an app NotificationBuilder, all inside the
 * constructor. It picks the channel-aware constructor from API 26. It then copies across the
 * notification's time, small icon, auto-cancel bit and sound, together with the builder's text,
 * intent and display fields. Extras and badge type are attached only where the API level allows.
 * Styles such as BigPictureStyle then work on the public platformBuilder.
 */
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

    public NotificationBuilderCompat(NotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
        Notification notification = notificationBuilder.notification;
        // Channel IDs exist only from API 26 (O); older devices use the context-only constructor
        // and ignore channelId.
        platformBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(notificationBuilder.context, notificationBuilder.channelId)
                : new Notification.Builder(notificationBuilder.context);
        // Auto-cancel is read from the FLAG_AUTO_CANCEL bit with a mask, so other flags set in the
        // same field don't affect it.
        platformBuilder.setWhen(notification.when)
                .setShowWhen(notificationBuilder.showWhen)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setContentTitle(notificationBuilder.contentTitle)
                .setContentText(notificationBuilder.contentText)
                .setContentIntent(notificationBuilder.contentIntent)
                .setLargeIcon(notificationBuilder.largeIcon)
                .setNumber(notificationBuilder.number)
                .setPriority(notificationBuilder.priority)
                .setLocalOnly(notificationBuilder.localOnly)
                .setColor(notificationBuilder.color)
                .setVisibility(notificationBuilder.visibility);
        // AudioAttributes are used when present; otherwise the sound URI goes with the legacy
        // stream type.
        if (notification.audioAttributes != null) {
            platformBuilder.setSound(notification.sound, notification.audioAttributes);
        } else {
            platformBuilder.setSound(notification.sound, notification.audioStreamType);
        }
        // Guarded because Notification.Builder.setExtras was added in API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            platformBuilder.setExtras(extras);
        }
        // setBadgeIconType was added in API 26, so older devices skip the badge type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            platformBuilder.setBadgeIconType(notificationBuilder.badgeIcon);
        }
    }
}
