/*
 * Shows a toast with the fixed text "Versi 3.1 Build" followed by ActivitySplash.versionCode when
 * the logo is long-pressed.
 */
package callback;

import android.view.View;

import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.sekolah.welcome.ActivitySplash;

import ui.toast.AppToast;

/** A long press on the school logo shows the app's version and build. */
public final class LogoLongClickListener implements View.OnLongClickListener {
    public final ActivityMain activity;

    public LogoLongClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        AppToast.createNormal(0, activity, "Versi 3.1 Build " + ActivitySplash.versionCode).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
