/*
 * Sends a click to the branch its action code names; codes other than 1 and 2 do nothing. Code 2
 * relies on openFromHome for the login check, the flags and request code 99, and does nothing
 * afterwards with its result.
 */
package app.grade;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;
import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.adapter.MenuClickListener;

/**
 * Action 1: the retry button of the notice-letter list reloads it (target: ActivitySuratPemberitahuan).
 * Action 2: the home bell opens the notification history for result 99, or the student login
 * dialog when no student is logged in (MenuClickListener.openFromHome).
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
                // Opening the history clears the bell's badge.
                Intent intent = new Intent(ActivityMain.instance, ActivityNotifikasi.class);
                // The return value is ignored here: when the login dialog shows instead, nothing
                // further happens.
                MenuClickListener.openFromHome(intent, true, "adaNotif_icon_notif", "Reload_icon_notif");
                break;
        }
    }
}
