package action;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;
import com.lorririx.sekolah.welcome.ActivityMain;

import notify.NotificationHelper;
import storage.PreferenceStore;

/**
 * Action 2: the home icon of the notice letters (target: ActivityMain). Without a student login it
 * shows the login dialog; otherwise it clears the letters' badge and notification (id 2) and opens
 * ActivitySuratPemberitahuan for result 99.
 */
public class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 2:
                ActivityMain activity = (ActivityMain) target;
                if (!ActivityMain.hasSiswaLogin(ActivityMain.instance)) {
                    ActivityMain.showLoginSiswaDialog(ActivityMain.instance);
                } else {
                    ActivityMain.needRefresh = false;
                    PreferenceStore prefs = new PreferenceStore(activity);
                    prefs.putBoolean("adaNotif_surat_pemberitahuan", false);
                    prefs.putBoolean("Reload_komunikasi", true);
                    new NotificationHelper(ActivityMain.instance).cancel(2);
                    Intent intent = new Intent(ActivityMain.instance, ActivitySuratPemberitahuan.class);
                    ActivityMain.instance.startActivityForResult(intent, 99);
                }
                break;
        }
    }
}
