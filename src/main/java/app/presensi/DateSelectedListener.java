/*
 * Positive-button listener of the attendance date picker on ActivityPresensiMapel.
 */
package app.presensi;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;

import util.PresensiUtil;

/**
 * Takes the picked day (UTC midnight, as MaterialDatePicker gives it) as the new tglPresensi
 * (yyyy-MM-dd) and loads that day.
 */
public final class DateSelectedListener implements MaterialPickerOnPositiveButtonClickListener<Long> {

    public final ActivityPresensiMapel activity;

    public DateSelectedListener(ActivityPresensiMapel activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick(Long selection) {
        // PresensiUtil.pickedDay turns the millisecond selection into the stored date string. The
        // string is set before the static loadPresensi is called, and that call is handed only the
        // activity.
        activity.tglPresensi = PresensiUtil.pickedDay(selection);
        ActivityPresensiMapel.loadPresensi(activity);
    }
}
