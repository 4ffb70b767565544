package app.presensi.datepicker;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.SingleDateSelector;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.smaplusbinamandiri.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import ui.toast.AppToast;

public final class OpenDatePickerListener implements View.OnClickListener {

    public final ActivityPresensiKelas activity;

    public OpenDatePickerListener(ActivityPresensiKelas activityPresensiKelas) {
        activity = activityPresensiKelas;
    }

    @Override
    public final void onClick(View v) {
        final MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTheme(R.style.MaterialCalendarTheme);

        // An empty selectedDate leaves the picker with no preselected day, so it opens on its own
        // default.
        if (!activity.tglPresensi.equals("")) {
            try {
                // selectedDate must be yyyy-MM-dd. A fixed time of day is appended so the
                // date-only string matches the full pattern, for example "2024-03-05" becomes
                // "2024-03-05 07:07:07".
                // It is read in UTC, the zone in which the picker keeps its days.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                builder.setSelection(format.parse(activity.tglPresensi + " 07:07:07").getTime());
            } catch (Exception e) {
                // On a parse failure the toast is shown and the picker still opens, just without a
                // selection.
                AppToast.createError(Toast.LENGTH_LONG, activity.activity, "Invalid Date Parse : " + activity.tglPresensi).show();
            }
        }

        final MaterialDatePicker<Long> datePicker = builder.build();
        datePicker.show(activity.getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        datePicker.addOnPositiveButtonClickListener(new DatePickerResultListener(activity));
    }
}
