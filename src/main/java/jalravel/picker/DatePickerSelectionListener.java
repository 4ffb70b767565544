/*
 * Positive-button handler of the date picker that converts the selection and reloads the day
 * screen.
 */
package jalravel.picker;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.lorririx.sekolah.presensi_ekstra.ActivityJalraVel;

import util.PresensiUtil;

/**
 * Takes the picked day (UTC midnight, as MaterialDatePicker gives it) as the new tglPresensi
 * (yyyy-MM-dd) and loads that day.
 */
public final class DatePickerSelectionListener implements MaterialPickerOnPositiveButtonClickListener<Long> {

    public final ActivityJalraVel activity;

    public DatePickerSelectionListener(ActivityJalraVel activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick(Long selection) {
        // Set before loadPresensi, which receives only the activity; JalraVelCallback later
        // replaces it with the date the server answers.
        activity.tglPresensi = PresensiUtil.pickedDay(selection);
        ActivityJalraVel.loadPresensi(activity);
    }
}
