/*
 * NotificationStyle that puts a platform BigPictureStyle on the compat builder's platform builder.
 */
package app.notification;

import android.app.Notification;
import android.graphics.Bitmap;

/**
 * Shows a large picture when the notification is expanded. When bigLargeIconSet is true, the large
 * icon of the expanded view is replaced by bigLargeIcon (null hides it).
 */
public class BigPictureStyle extends NotificationStyle {
    public Bitmap picture;
    public Bitmap bigLargeIcon;
    public boolean bigLargeIconSet;

    @Override
    public void apply(NotificationBuilderCompat builder) {
        // The platform style's constructor attaches the style to the builder, so the built style
        // needs no further call.
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder.platformBuilder)
                .bigPicture(picture);
        // The flag lets null mean "hide the icon", kept apart from "never set".
        if (bigLargeIconSet) {
            style.bigLargeIcon(bigLargeIcon);
        }
    }
}
