/*
 * Each run checks that this activity is the live main screen and in front. It then acts on four
 * preference flags in order: reload the home, refresh the menu, update the notification badges,
 * and show or hide the notification icon.
 */
package callback;

import android.view.View;

import com.lorririx.sekolah.welcome.ActivityMain;

/**
 * The main screen's periodic refresh (every 3 s, see ActivityMain.onCreate). Other parts of the app
 * only raise the Reload_* flags (login, logout, new notifications); this pass does the reload while
 * the main screen is in front, which needRefresh tells: it is cleared before another screen is
 * opened and set again when that screen returns.
 */
public final class HomeRefreshRunnable implements Runnable {
    public final ActivityMain activity;

    public HomeRefreshRunnable(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the main screen in use reloads: a closed or replaced one (back pressed twice, or
        // recreated) may still fire until onDestroy cancels its timer, and reloading it would show
        // a dialog on a dead window.
        if (!ActivityMain.needRefresh || ActivityMain.instance != activity || activity.isFinishing()) return;

        // Only Reload_icon_notif is reset by this method; the other three flags are read and left
        // as they are here.
        if (activity.prefs.getBoolean("Reload_home", false)) {
            activity.loadHomeData();
        }
        if (activity.prefs.getBoolean("Reload_menu", false)) {
            activity.refreshMenu();
        }
        if (activity.prefs.getBoolean("Reload_komunikasi", false)) {
            activity.updateNotifBadges();
        }
        if (activity.prefs.getBoolean("Reload_icon_notif", false)) {
            activity.prefs.putBoolean("Reload_icon_notif", false);
            // The icon's visibility follows adaNotif_icon_notif each time the flag is raised, so
            // the icon can be hidden as well as shown.
            if (activity.prefs.getBoolean("adaNotif_icon_notif", false)) {
                activity.notifNotifikasi.setVisibility(View.VISIBLE);
            } else {
                activity.notifNotifikasi.setVisibility(View.GONE);
            }
        }
    }
}
