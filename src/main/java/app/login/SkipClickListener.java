/*
 * Click handler for the intro's skip button. It makes the same openMainIfFirstRun call as
 * StartClickListener, so skipping and finishing the intro behave alike.
 */
package app.login;

import android.view.View;

import com.lorririx.sekolah.welcome.ActivityIntro;

/** The intro's skip button: leaves the intro the same way as the start button. */
public final class SkipClickListener implements View.OnClickListener {
    public final ActivityIntro activity;

    public SkipClickListener(ActivityIntro activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openMainIfFirstRun();
    }
}
