/*
 * Sends the user from the denied-permissions dialog to the system's details screen for this app.
 */
package app.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorririx.sekolah.welcome.ActivitySplash;

/**
 * "BUKA Pengaturan" of the denied-permissions dialog: opens this app's page of the system
 * settings, where the user can grant the permissions by hand.
 */
public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final ActivitySplash activity;

    public OpenSettingsClickListener(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the settings screen starts, so it is already gone when the
        // user comes back.
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI that names the app.
        // Uri.fromParts builds it from this activity's own package name, with no fragment.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
