/*
 * Ignores which button was pressed. cancel() also runs the dialog's cancel listener, if one is
 * set.
 */
package app.login;

import android.content.DialogInterface;

/** The "TIDAK" button of a yes/no dialog: closes the dialog and does nothing else. */
public final class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
