package com.lorririx.sekolah.nilai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import java.time.Duration;

import storage.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens this area's screens the way a student does: from the home screen's menu. */
public abstract class GradesTestBase extends AppTestBase {
    /** The home screen of the logged-in student, its menu cell with that title tapped; the screen it starts. */
    protected <T extends Activity> ActivityController<T> openFromHome(String title, Class<T> type) throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> main.lytDataAvailable.getVisibility() == View.VISIBLE);
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        View cell = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (((TextView) child.findViewById(R.id.txt_menu)).getText().toString().equals(title)) cell = child;
        }
        cell.findViewById(R.id.card_menu).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The fragment that the tab pager shows at that position (after a re-creation, the one the system restored). */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F page(FragmentActivity screen, int position) {
        return (F) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** Lets the screens' delayed loads (500 ms) start. */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The row at that position of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The row at that position of the list nested in a row (its "recyclerView"). */
    protected static View inner(View parent, int position) {
        return row(parent.findViewById(R.id.recyclerView), position);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int color(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getCurrentTextColor();
    }

    protected static int color(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    /** A student whose node server is not reachable (nothing listens on port 1). */
    protected static void noConnection() {
        new PreferenceStore(context()).putString("URLNodeServer", "http://127.0.0.1:1/node/");
    }
}
