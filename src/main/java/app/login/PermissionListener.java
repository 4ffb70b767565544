/*
 * Receives the Dexter result for the splash screen's permission request: when every permission is
 * granted it calls ActivitySplash.onPermissionsGranted after splashDelay milliseconds, otherwise
 * it shows an error toast. Separately, any permanent denial opens a dialog listing the denied
 * permissions, whose yes button goes to OpenSettingsClickListener.
 */
package app.login;

import android.os.Handler;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lorririx.sekolah.welcome.ActivitySplash;

import app.dialog.InsetAlertDialogBuilder;
import ui.toast.AppToast;

import java.util.List;

public final class PermissionListener implements MultiplePermissionsListener {
    public final ActivitySplash activity;

    public PermissionListener(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report) {
        if (!report.areAllPermissionsGranted())
            AppToast.createError(0, activity.activity, "ALL Permissions MUST granted").show();
        else
            new Handler().postDelayed(() -> activity.onPermissionsGranted(), activity.splashDelay);

        // Checked independently of the grant branch, so a permanent denial produces both the error
        // toast and this dialog.
        if (report.isAnyPermissionPermanentlyDenied()) {

            String text = "";
            List<PermissionDeniedResponse> l = report.getDeniedPermissionResponses();
            // Each denied permission name is appended after two newlines, so every name sits in
            // its own paragraph below the message.
            for (int i = 0; i < l.size(); i++)
                text += "\n\n" + l.get(i).getPermissionName();

            InsetAlertDialogBuilder dialogBuilder = new InsetAlertDialogBuilder(activity.activity);
            dialogBuilder.setMessage("Aplikasi ini membutuhkan beberapa ijin agar dapat bekerja secara normal" + text);
            dialogBuilder.addYesButton("BUKA Pengaturan", new OpenSettingsClickListener(activity));
            dialogBuilder.addNoButton(new DialogCancelListener());
            dialogBuilder.show();
        }
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
         // No rationale is shown; the request continues straight away.
         token.continuePermissionRequest();
    }
}
