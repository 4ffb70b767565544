/*
 * Opens the same static picker as the end-date field, so a tap on either end picks the whole
 * range.
 */
package app.attendance;

import android.view.View;

/** Opens the range picker from the start date of a rentang_tgl PointsFragment. */
public final class StartDateClickListener implements View.OnClickListener {

    public final PointsFragment fragment;

    public StartDateClickListener(PointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PointsFragment.showDatePicker(fragment);
    }
}
