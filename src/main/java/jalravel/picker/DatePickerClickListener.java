/*
 * Opens a Material date picker when the attached view is clicked. If the activity's tglPresensi is
 * set, the picker opens with that date already selected, and the date the user confirms is handed
 * to DatePickerSelectionListener.
 */
package jalravel.picker;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.SingleDateSelector;
import com.lorririx.sekolah.presensi_ekstra.ActivityJalraVel;
import com.lorririx.smaplusbinamandiri.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import ui.toast.AppToast;

public final class DatePickerClickListener implements View.OnClickListener{
    public final ActivityJalraVel activity;
    public DatePickerClickListener(ActivityJalraVel activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();

        builder.setTheme(R.style.MaterialCalendarTheme);

        // An empty tglPresensi opens the picker with nothing selected.
        if(!activity.tglPresensi.equals("")){
            try{
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // read in UTC, the zone in which the picker keeps its days
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                // The date string is given a fixed time of day so it fits the pattern, and the
                // parsed instant falls inside that UTC day.
                builder.setSelection(sdf.parse(activity.tglPresensi + " 07:07:07").getTime());

            }catch(Exception e){

                // A parse failure only shows a toast, and the picker still opens without a
                // preselected date.
                AppToast.createError(1, activity.activity, "Invalid Date Parse : "+ activity.tglPresensi).show();

            }
        }

        final MaterialDatePicker<Long> picker = builder.build();

        picker.show(
                activity.getSupportFragmentManager(),
                "MATERIAL_DATE_PICKER"
        );

        // Positive-button clicks are passed to a new DatePickerSelectionListener built on the same
        // activity.
        picker.addOnPositiveButtonClickListener(new DatePickerSelectionListener(activity));
    }
}
