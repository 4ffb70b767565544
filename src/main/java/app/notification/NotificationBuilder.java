/*
 * Collects notification settings in public fields, then turns them into a platform Notification in
 * build(). The constructor starts a bare Notification stamped with the current time, and the
 * setters write either to fields or straight into that Notification (flags, sound). build() wraps
 * the whole builder in NotificationBuilderCompat and lets the chosen style apply itself to that
 * wrapper. Once the platform notification is built, the style adds its extras to the result.
 * setStyle links a style and this builder both ways.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

/**
 * Helper class to build notifications.
 */
public final class NotificationBuilder {

  public CharSequence contentTitle, contentText;

  public PendingIntent contentIntent;

  public Bitmap largeIcon;

  public int number;

  public NotificationStyle style;

  /**
   * Construct a Builder object for Notification.
   *
   * @param context A {@link Context} used to look up resources.
   * @param channelId The constructed Notification will
   *      be posted on this NotificationChannel.
   */
  public NotificationBuilder(Context context, String channelId) {
    this.notification = new Notification();
    this.context = context;

    this.channelId = channelId;

    // The timestamp is taken once here, at construction, not when build() runs.
    this.notification.when = System.currentTimeMillis();
    this.notification.audioStreamType = Notification.STREAM_DEFAULT;
    this.priority = 0;
    this.people = new ArrayList<>();
    this.showTimestamp = true;
  }

  /**
   * Maximum length of CharSequences accepted by the builder.
   */
  private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

  /**
   * Caps text at MAX_CHARSEQUENCE_LENGTH, which is 5 * 1024 = 5120 chars: a 6000-char title keeps
   * its first 5120 chars, and null or shorter text comes back unchanged.
   */
  public static CharSequence truncateText(CharSequence text) {
      if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
        text = text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
      }
      return text;
  }

  public ArrayList<NotificationAction> actions = new ArrayList<>();
  public boolean showWhen = true;
  public boolean localOnly = false;
  public ArrayList<androidx.core.app.NotificationCompat.Extender> extenders = new ArrayList<>();
  public int color = Notification.COLOR_DEFAULT;
  public int visibility = 0;
  public Notification notification;
  public int badgeIcon = Notification.BADGE_ICON_NONE;
  public ArrayList<NotificationAction> invisibleActions = new ArrayList<>();

  public Context context;

  public String channelId;
  
  public int priority;

  @Deprecated
  public ArrayList<String> people;

  public boolean showTimestamp;

  public Bundle extras;

  public void setLargeIcon(Bitmap icon) {
    // Only below SDK 27 are oversized bitmaps scaled down to the compat max dimensions; on newer
    // versions, or for null, the icon is stored as given.
    if (icon != null && Build.VERSION.SDK_INT < 27) {
      final Resources res = context.getResources();
      final int maxWidth = res.getDimensionPixelSize(
              R.dimen.compat_notification_large_icon_max_width);
      final int maxHeight = res.getDimensionPixelSize(
              R.dimen.compat_notification_large_icon_max_height);
      if (icon.getWidth() > maxWidth || icon.getHeight() > maxHeight) {
        // The smaller ratio keeps the aspect ratio while meeting both limits, and Math.max(1, …)
        // avoids dividing by zero. For example, a 400x200 bitmap against 100x100 limits gives
        // min(0.25, 0.5) = 0.25 and becomes 100x50.
        final double scale = Math.min(
                (double) maxWidth / Math.max(1, icon.getWidth()),
                (double) maxHeight / Math.max(1, icon.getHeight()));
        icon = Bitmap.createScaledBitmap(icon,
                (int) Math.ceil(icon.getWidth() * scale),
                (int) Math.ceil(icon.getHeight() * scale),
                true /* filter */);
      }
    }
    largeIcon = icon;
  }

  public void setStyle(NotificationStyle style) {
    if (this.style != style) {
      this.style = style;
      // Sets the back-link from the style to this builder; the recursive call then returns at once
      // because this.style already equals style.
      if (style.builder != this) {
        style.builder = this;
        this.setStyle(style);
      }
    }
  }

  public Notification build() {
    NotificationBuilderCompat builder = new NotificationBuilderCompat(this);
    NotificationStyle style = builder.builder.style;
    if (style != null) {
      // The style is applied to the wrapper before the platform notification is built, and its
      // compat extras are added to the built notification's extras only afterwards.
      style.apply(builder);
    }

    if (Build.VERSION.SDK_INT < 26 && Build.VERSION.SDK_INT < 24) {
      builder.platformBuilder.setExtras(builder.extras);
    }
    Notification notif = builder.platformBuilder.build();

    if (style != null) {
      Bundle notifExtras = notif.extras;
      if (notifExtras != null) {
        style.addCompatExtras(notifExtras);
      }
    }
    
    return notif;
  }

  public void setAutoCancel(boolean autoCancel) {
    // Sets or clears only the FLAG_AUTO_CANCEL bit, leaving the other flags untouched.
    if (autoCancel) {
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
    } else {
      notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
    }
  }

  public void setSound(Uri sound) {
    notification.sound = sound;
    notification.audioStreamType = Notification.STREAM_DEFAULT;
    notification.audioAttributes = new AudioAttributes.Builder()
      .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
      .setUsage(AudioAttributes.USAGE_NOTIFICATION)
      .build();
  }
}
