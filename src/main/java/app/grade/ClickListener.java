package app.grade;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;
import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;
import com.lorririx.sekolah.welcome.ActivityMain;

import storage.PreferenceStore;

/**
 * Action 1: the retry button of the notice-letter list reloads it (target: ActivitySuratPemberitahuan).
 * Action 2: the home bell opens the notification history for result 99, or the student login
 * dialog when no student is logged in (target: ActivityMain).
 */
public class ClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 1:
                ((ActivitySuratPemberitahuan) target).loadSuratData();
                break;
            case 2:
                ActivityMain activity = (ActivityMain) target;
                if (!ActivityMain.hasSiswaLogin(ActivityMain.instance)) {
                    ActivityMain.showLoginSiswaDialog(ActivityMain.instance);
                } else {
                    // Opening the history clears the bell's badge.
                    ActivityMain.needRefresh = false;
                    PreferenceStore prefs = new PreferenceStore(activity);
                    prefs.putBoolean("adaNotif_icon_notif", false);
                    prefs.putBoolean("Reload_icon_notif", true);
                    Intent intent = new Intent(ActivityMain.instance, ActivityNotifikasi.class);
                    ActivityMain.instance.startActivityForResult(intent, 99);
                }
                break;
        }
    }
}
