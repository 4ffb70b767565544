/*
 * Shared helpers for the attendance and points tests. utc() and inZone() pin day values and the
 * default zone around picker steps. turn() and shownTab() re-create a screen and find its restored
 * pager tab. texts() flattens a view into one string to compare.
 */
package com.lorririx.sekolah.presensi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.smaplusbinamandiri.R;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.function.ThrowingRunnable;
import org.robolectric.android.controller.ActivityController;

/** The attendance and points screens' picked days, in a device time zone, and the texts they show. */
abstract class PresensiTestBase extends AppTestBase {
    /** A day as MaterialDatePicker keeps it: UTC midnight. */
    protected static long utc(String date) {
        // The zone is fixed to UTC here, so the result doesn't change with the default zone that
        // inZone() sets.
        return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    protected static void inZone(String zone, ThrowingRunnable body) throws Throwable {
        TimeZone saved = TimeZone.getDefault();
        // TimeZone.getTimeZone gives GMT for an unknown ID rather than failing, so a misspelt zone
        // would silently run in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        try {
            body.run();
        } finally {
            // Restored in finally so a failing assertion doesn't leave the zone set for later
            // tests.
            TimeZone.setDefault(saved);
        }
    }

    /** The screen as the phone turns it: re-created with its saved state, up to its first load. */
    protected static <T extends Activity> T turn(ActivityController<T> screen) {
        screen.recreate();
        idleFor(LOAD_DELAY);
        return screen.get();
    }

    /** The tab that the screen's pager shows at that position: after a turn, the one the system re-created. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F shownTab(FragmentActivity screen, int position) {
        // FragmentPagerAdapter tags its fragments with this pattern, so the lookup finds the
        // fragment the system restored. It returns null if no tab at that position was created.
        // The cast is unchecked, so a wrong type only fails where the caller uses the result.
        return (F) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** The non-empty texts shown in a view, joined with "|". */
    protected static String texts(View view) {
        // GONE and INVISIBLE views both give "", so hidden panels add nothing.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Buttons and other TextView subclasses count as text too. An empty text gives "", which
        // the parent then skips.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            // Skipping empty children keeps "||" out of the result: children "H", "" and "Hadir"
            // give "H|Hadir".
            if (!child.isEmpty()) out.append(out.length() == 0 ? "" : "|").append(child);
        }
        return out.toString();
    }
}
