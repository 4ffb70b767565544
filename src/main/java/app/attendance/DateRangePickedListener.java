/*
 * Converts both ends of the picked range with PresensiUtil.pickedDay and stores them in
 * PointsFragment's static, shared startDate and endDate.
 */
package app.attendance;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import util.PresensiUtil;

/**
 * Takes the picked range (UTC midnights, as MaterialDatePicker gives them) as the shared start and
 * end dates (yyyy-MM-dd) and loads the notes of that range.
 */
public final class DateRangePickedListener implements MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {

    public final PointsFragment fragment;

    public DateRangePickedListener(PointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositiveButtonClick(Pair<Long, Long> selection) {
        PointsFragment.startDate = PresensiUtil.pickedDay(selection.first);
        PointsFragment.endDate = PresensiUtil.pickedDay(selection.second);
        // The load starts only after both bounds are set, so it never sees half of a new range.
        fragment.loadData();
    }
}
