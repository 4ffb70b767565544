/*
 * One click listener class serves several screens. The int kind chosen at construction decides
 * what onClick does with the target object, and onClick casts the target to the type that kind
 * expects. Kinds 0, 1 and 2 reload data in a points fragment, a grade list fragment or an
 * attendance recap fragment. Any other kind opens the main activity's options popup, and the menu
 * it inflates depends on the login state and the PPDB flag.
 */
package app.attendance;

import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import app.login.ActivityMainMenuListener;
import app.ui.presensi.PresensiRekapFragment;
import ui.grades.GradeListFragment;
import ui.popup.PopupMenuHelper;

import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Must match the class of target, since the cast happens only at click time; a mismatch throws
     * ClassCastException on the first tap, not at construction.
     */
    public final int kind;

    public final Object target;

    public ClickDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((PointsFragment) this.target).loadData();
                return;
            case 1:
                ((GradeListFragment) this.target).loadGrades();
                return;
            case 2:
                ((PresensiRekapFragment) this.target).refreshData();
                return;
            default:
                // Every kind other than 0, 1 and 2, for example 3 or -1, lands here and treats
                // target as the main activity.
                ActivityMain activity = (ActivityMain) this.target;
                // The popup takes its context from the static ActivityMain.instance, but it is
                // anchored to the btnOpsi button of the activity that was passed in, and aligned
                // to its end edge.
                PopupMenu menu = new PopupMenu(ActivityMain.instance, activity.btnOpsi, Gravity.END);
                PopupMenuHelper.prepare(menu);
                MenuInflater menuInflater;
                int menuRes;
                // The menu depends on who is logged in and whether PPDB is open
                if (ActivityMain.hasSiswaLogin(ActivityMain.instance)) {
                    menuInflater = menu.getMenuInflater();
                    menuRes = R.menu.main_sdh_login_siswa;
                } else if (ActivityMain.hasCalonSiswaLogin(ActivityMain.instance)) {
                    menuInflater = menu.getMenuInflater();
                    menuRes = R.menu.main_sdh_login_calon_siswa;
                } else if (ActivityMain.hasPpdb) {
                    menuInflater = menu.getMenuInflater();
                    menuRes = R.menu.main_blm_login_ppdb;
                } else {
                    menuInflater = menu.getMenuInflater();
                    menuRes = R.menu.main_blm_login;
                }
                // Every branch gets the same inflater, so only the menu resource differs between
                // them.
                menuInflater.inflate(menuRes, menu.getMenu());
                // Item clicks go to a listener bound to the same activity that anchors the popup.
                menu.setOnMenuItemClickListener(new ActivityMainMenuListener(activity));
                menu.show();
                return;
        }
    }
}
