/*
 * Sends a click to whatever its action code names; only code 2 does anything here. It hands the
 * login check, the badge and reload flags and the screen start to MenuClickListener.openFromHome.
 * It clears the letters' notification only when that call reports the screen actually opened.
 */
package action;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.adapter.MenuClickListener;
import notify.NotificationHelper;

/**
 * Action 2: the home icon of the notice letters. Without a student login it shows the login
 * dialog; otherwise it clears the letters' badge and opens ActivitySuratPemberitahuan for result 99
 * (MenuClickListener.openFromHome), then clears their notification (id 2).
 */
public class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    /**
     * action picks the branch in onClick; any code other than 2 makes a click do nothing.
     */
    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 2:
                Intent intent = new Intent(ActivityMain.instance, ActivitySuratPemberitahuan.class);
                // When this returns false, only the login dialog was shown, so the notification
                // stays for a later try. The two flag names are the preference keys openFromHome
                // clears and sets.
                if (MenuClickListener.openFromHome(intent, true, "adaNotif_surat_pemberitahuan", "Reload_komunikasi")) {
                    // The main screen is used as the context, so this assumes
                    // ActivityMain.instance is set whenever the home icon can be tapped.
                    new NotificationHelper(ActivityMain.instance).cancel(2);
                }
                break;
        }
    }
}
