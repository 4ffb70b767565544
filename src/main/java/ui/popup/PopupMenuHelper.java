/*
 * On API 29 and later prepare returns at once. Below that, it reaches PopupMenu's private mPopup
 * helper by reflection and calls setForceShowIcon(true) on it.
 */
package ui.popup;

import android.os.Build;
import android.util.Log;
import android.widget.PopupMenu;

import java.lang.reflect.Field;

/** Lets a popup menu show its item icons before API 29, where PopupMenu has no setForceShowIcon. */
public class PopupMenuHelper {
    public static void prepare(PopupMenu popupMenu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        try {
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object helper = field.get(popupMenu);
            helper.getClass().getMethod("setForceShowIcon", boolean.class).invoke(helper, true);
        } catch (Exception e) {
            Log.d("PopupMenuHelper", "icons not forced : " + e.getMessage());
        }
    }
}
