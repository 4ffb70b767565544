/*
 * Click handler for the intro's start button. It calls openMainIfFirstRun, which the skip button
 * also uses, so both buttons leave the intro in the same way.
 */
package app.login;

import android.view.View;

import com.lorririx.sekolah.welcome.ActivityIntro;

/** The start button of the intro's last page. */
public final class StartClickListener implements View.OnClickListener {
    public final ActivityIntro activity;

    public StartClickListener(ActivityIntro activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openMainIfFirstRun();
    }
}
