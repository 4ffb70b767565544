/*
 * Dialog button handler that only dismisses the dialog and leaves the message untouched.
 */
package kritik;

import android.content.DialogInterface;

/** The "no" button of the send confirmation: closes the dialog and keeps the typed text. */
public class CancelKritikListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
