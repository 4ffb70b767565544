/*
 * The popup item's id serves as the index into two parallel arrays on ActivityMain. The key and
 * label at that index become PointsFragment's startDate and endDate, which are static and so
 * shared by every PointsFragment.
 */
package app.attendance;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorririx.sekolah.welcome.ActivityMain;

/** Loads the notes of the KBM month picked in DateRangeMenuListener's popup (item id = month index). */
public final class DateRangeMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final PointsFragment fragment;

    public DateRangeMenuItemListener(PointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The item id must be a valid index into both otherMenuKeys and otherMenuLabels, or the
        // lookup throws.
        int i = item.getItemId();
        PointsFragment.startDate = ActivityMain.otherMenuKeys[i];
        PointsFragment.endDate = ActivityMain.otherMenuLabels[i];
        fragment.loadData();
        return true;
    }
}
