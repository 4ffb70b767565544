package app.notification;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

/**
 * An action that can be performed from a notification.
 */
public final class NotificationAction {

  /**
   * Resource id of the icon, set when the icon is a resource icon.
   */
  @Deprecated
  public int iconResId;

  /**
   * Icon for this action.
   */
  public IconCompat icon;

  /**
   * Title of this action.
   */
  public CharSequence title;

  /**
   * Intent to launch for this action.
   */
  public PendingIntent actionIntent;

  /**
   * Extras to be passed along with the intent for this action.
   */
  public final Bundle extras;

  public boolean allowGeneratedReplies;

  public final RemoteInput[] remoteInputs;

  public final int semanticAction;

  public final boolean contextual;

  public boolean showsUserInterface;

  public boolean authenticationRequired;

  /**
   * @param title Title to display for this action.
   * @param intent {@link PendingIntent} to be fired when the action is invoked.
   */
  public NotificationAction(String title, PendingIntent intent) {
    // The icon is a fixed resource; only the title and intent vary.
    IconCompat icon = IconCompat.createWithResource(null, "", 2131165299);
    Bundle extras = new Bundle();
    this.showsUserInterface = true;
    this.icon = icon;
    int type = icon.getType();
    // Resolve the icon type when it is not known yet; type 2 is a resource icon.
    if (type == IconCompat.TYPE_RESOURCE) {
      // For any other icon type, iconResId stays 0.
      this.iconResId = icon.getResId();
    }
    // Titles longer than 5120 characters are cut to their first 5120.
    this.title = NotificationBuilder.truncateText(title);
    this.actionIntent = intent;
    this.extras = extras;
    // With no remote inputs the action takes no typed reply. It is never contextual and needs no
    // authentication.
    this.remoteInputs = null;
    this.allowGeneratedReplies = true;
    this.semanticAction = 0;
    this.showsUserInterface = true;
    this.contextual = false;
    this.authenticationRequired = false;
  }
}
