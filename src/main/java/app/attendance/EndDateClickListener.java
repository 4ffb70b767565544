/*
 * Both date fields open the same static picker, so tapping either end picks the whole range again.
 */
package app.attendance;

import android.view.View;

/** Opens the range picker from the end date of a rentang_tgl PointsFragment. */
public final class EndDateClickListener implements View.OnClickListener {

    public final PointsFragment fragment;

    public EndDateClickListener(PointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PointsFragment.showDatePicker(fragment);
    }
}
