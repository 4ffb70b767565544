/*
 * Runs the logout once the user confirms it. It clears the session through the activity, blanks
 * the name and class labels on screen, and then closes the question dialog.
 */
package app.login;

import android.content.DialogInterface;

import com.lorririx.sekolah.welcome.ActivityMain;

/**
 * "YA" of the logout question. clearSessionData forgets the student or applicant and sets
 * Reload_home and Reload_menu, so the main screen's refresh timer loads the guest home next.
 */
public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final ActivityMain activity;

    public LogoutClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearSessionData();
        // The labels are blanked here because clearSessionData is not shown touching them.
        activity.lblNamaSiswa.setText("");
        activity.lblKelas.setText("");
        dialog.dismiss();
    }
}
