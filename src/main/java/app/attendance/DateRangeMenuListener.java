/*
 * Opens a popup menu under the points fragment's menu button, with one item for each entry of
 * ActivityMain.rentangTglLabels. Each item uses the date-range icon. A choice is handed to
 * DateRangeMenuItemListener for the same fragment.
 */
package app.attendance;

import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;


import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import ui.popup.PopupMenuHelper;

public final class DateRangeMenuListener implements View.OnClickListener {

    public final PointsFragment fragment;

    public DateRangeMenuListener(PointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PointsFragment fragment = this.fragment;
        PopupMenu menu = new PopupMenu(fragment.context, fragment.menuButton);
        PopupMenuHelper.prepare(menu);
        for (int i = 0; i < ActivityMain.rentangTglLabels.length; i++) {
            // Item id and order equal the label index, so the item listener can map a click back
            // to rentangTglLabels. An empty array gives an empty menu.
            menu.getMenu().add(1, i, i, ActivityMain.rentangTglLabels[i]);
            // getItem(i) finds the item just added only because items are added in index order
            // with nothing else in the menu.
            menu.getMenu().getItem(i).setIcon(R.drawable.ic_date_range);
        }
        // setForceShowIcon exists only from API 29, so on older devices the icons may not appear
        // in the list.
        if (Build.VERSION.SDK_INT >= 29) {
            menu.setForceShowIcon(true);
        }
        menu.setOnMenuItemClickListener(new DateRangeMenuItemListener(fragment));
        menu.show();
    }
}
