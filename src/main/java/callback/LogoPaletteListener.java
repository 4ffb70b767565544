/*
 * Receives the Palette built from the logo and stores one colour in the static
 * ActivityMain.loginBackgroundColor.
 */
package callback;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

/**
 * Takes the app's header colour from the school logo: the logo's dominant colour becomes
 * ActivityMain.loginBackgroundColor, which the login dialogs and the other screens' toolbars use.
 * Without a palette the theme's primary colour is used.
 */
public final class LogoPaletteListener implements Palette.PaletteAsyncListener {
    public final ActivityMain activity;

    public LogoPaletteListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onGenerated(Palette palette) {
        int primary = ContextCompat.getColor(activity, R.color.colorPrimary);
        // getDominantColor returns the primary colour when the palette has no dominant swatch.
        // Screens built before this callback arrives use whatever value the field held then.
        ActivityMain.loginBackgroundColor = palette == null ? primary : palette.getDominantColor(primary);
    }
}
