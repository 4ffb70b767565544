/*
 * Helpers shared by the grade and schedule tests. page looks up a tab fragment by the tag the
 * pager gives it, so a fragment the system restored after re-creation can still be found. inner
 * reaches a row of the list nested inside another row, and textColor reads the current colour of a
 * TextView.
 */
package com.lorririx.sekolah.nilai;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.smaplusbinamandiri.R;

/** The grade and schedule screens' tab pages and nested lists. */
public abstract class GradesTestBase extends AppTestBase {
    /** The fragment that the tab pager shows at that position (after a re-creation, the one the system restored). */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F page(FragmentActivity screen, int position) {
        // For position 1 the tag is "android:switcher:" + viewPager id + ":1". With no such
        // fragment the result is null, and a fragment of another type fails with
        // ClassCastException where the caller assigns it.
        return (F) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** The row at that position of the list nested in a row (its "recyclerView"). */
    protected static View inner(View parent, int position) {
        // Expects the row to contain a view with id recyclerView; the position goes through
        // row(...).
        return row(parent.findViewById(R.id.recyclerView), position);
    }

    protected static int textColor(View parent, int id) {
        // The cast fails if that id is not a TextView.
        return ((TextView) parent.findViewById(id)).getCurrentTextColor();
    }
}
