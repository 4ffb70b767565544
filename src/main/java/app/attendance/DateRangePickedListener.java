package app.attendance;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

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
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        PointsFragment.startDate = format.format(selection.first);
        PointsFragment.endDate = format.format(selection.second);
        fragment.loadData();
    }
}
