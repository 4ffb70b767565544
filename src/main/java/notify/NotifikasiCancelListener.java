/*
 * Dismisses the confirmation and does nothing else, so the checked rows and selection mode stay as
 * they were.
 */
package notify;

import android.content.DialogInterface;

/** The "no" button of the delete confirmation: closes the dialog and keeps the rows. */
public class NotifikasiCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
