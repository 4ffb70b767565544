/*
 * Like DateRangeMenuItemListener, but it reads the presensiMenuKeys and presensiMenuLabels arrays.
 * The values at the tapped index become the static start and end shared by every PointsFragment.
 */
package app.attendance;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorririx.sekolah.welcome.ActivityMain;

/** Loads the notes of the KBM period picked in PointTypeMenuListener's popup (item id = period index). */
public final class PointTypeMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final PointsFragment fragment;

    public PointTypeMenuItemListener(PointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The item id must be a valid index into both presensi arrays, or the lookup throws.
        int i = item.getItemId();
        PointsFragment.startDate = ActivityMain.presensiMenuKeys[i];
        PointsFragment.endDate = ActivityMain.presensiMenuLabels[i];
        fragment.loadData();
        return true;
    }
}
