/*
 * Opens a popup menu under the points fragment's menu button, with one item for each entry of
 * ActivityMain.ppdbMenuLabels, each shown with a label icon. The selected item goes to
 * PointTypeMenuItemListener for the same fragment. PointsFragment attaches this listener only for
 * the "periode_kbm" range type.
 */
package app.attendance;

import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;


import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import ui.popup.PopupMenuHelper;

public final class PointTypeMenuListener implements View.OnClickListener {

    public final PointsFragment fragment;

    public PointTypeMenuListener(PointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PointsFragment fragment = this.fragment;
        PopupMenu menu = new PopupMenu(fragment.context, fragment.menuButton);
        PopupMenuHelper.prepare(menu);
        for (int i = 0; i < ActivityMain.ppdbMenuLabels.length; i++) {
            // Item id and order equal the label index, so a click maps back to ppdbMenuLabels.
            // An empty array gives an empty menu.
            menu.getMenu().add(1, i, i, ActivityMain.ppdbMenuLabels[i]);
            // getItem(i) returns the item added on this pass only because every item so far was
            // added in index order.
            menu.getMenu().getItem(i).setIcon(R.drawable.ic_label);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            // Forcing icons needs API 29, so below that level the menu may show text only.
            menu.setForceShowIcon(true);
        }
        menu.setOnMenuItemClickListener(new PointTypeMenuItemListener(fragment));
        menu.show();
    }
}
