package app.presensi;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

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
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        activity.tglPresensi = format.format(selection);
        ActivityPresensiMapel.loadPresensi(activity);
    }
}
