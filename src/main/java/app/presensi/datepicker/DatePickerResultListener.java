/*
 * Handles the picked date for ActivityPresensiKelas, in the same way as for the subject screen,
 * except that the reload is the instance method fetchPresensi.
 */
package app.presensi.datepicker;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;

import util.PresensiUtil;

/**
 * Takes the picked day (UTC midnight, as MaterialDatePicker gives it) as the new tglPresensi
 * (yyyy-MM-dd) and loads that day.
 */
public final class DatePickerResultListener implements MaterialPickerOnPositiveButtonClickListener<Long> {

    public final ActivityPresensiKelas activity;

    public DatePickerResultListener(ActivityPresensiKelas activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick(Long selection) {
        // Stored before fetchPresensi runs, so the activity already holds the new day when the
        // fetch starts.
        activity.tglPresensi = PresensiUtil.pickedDay(selection);
        activity.fetchPresensi();
    }
}
