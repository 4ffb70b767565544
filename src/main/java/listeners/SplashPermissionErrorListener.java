/*
 * Shows an error toast on the splash activity whenever Dexter cannot run its permission request,
 * with the DexterError's text appended to "Error Permission : ".
 */
package listeners;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.lorririx.sekolah.welcome.ActivitySplash;

import ui.toast.AppToast;

/** Dexter could not run the permission request (for example a request already in progress). */
public final class SplashPermissionErrorListener implements PermissionRequestErrorListener {
    /**
     * The splash activity is kept so the toast can be built on that screen.
     */
    public final ActivitySplash activity;

    public SplashPermissionErrorListener(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onError(DexterError error) {
        AppToast.createError(0, activity, "Error Permission : " + error.toString()).show();
    }
}
