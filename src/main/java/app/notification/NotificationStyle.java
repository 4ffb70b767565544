/*
 * Base of the app's notification styles. A subclass sets its platform style in apply, and the
 * shared addCompatExtras tags the extras with that subclass's class name.
 */
package app.notification;

import android.os.Bundle;

/**
 * A rich layout for a notification (the project's copy of androidx.core's NotificationCompat.Style,
 * working with NotificationBuilder). NotificationBuilder.build applies it to the platform builder and
 * then adds its compat extras to the built notification.
 */
public abstract class NotificationStyle {
    /**
     * The NotificationBuilder this style belongs to; nothing in this class sets it.
     */
    public NotificationBuilder builder;

    /** Sets this style on the platform builder inside the compat builder. */
    public abstract void apply(NotificationBuilderCompat builder);

    /** Records the style's class in the notification extras, as NotificationCompat does. */
    public void addCompatExtras(Bundle extras) {
        // getClass() gives the runtime subclass, so a BigPictureStyle records
        // app.notification.BigPictureStyle.
        extras.putString("androidx.core.app.extra.COMPAT_TEMPLATE", getClass().getName());
    }
}
