/*
 * Dismisses the student login dialog kept in ActivityMain's static field; the listener itself
 * holds no state.
 */
package callback;

import android.view.View;

import com.lorririx.sekolah.welcome.ActivityMain;

/** The cancel button of the student login dialog. */
public final class CancelSiswaLoginListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        ActivityMain.loginSiswaDialog.dismiss();
    }
}
