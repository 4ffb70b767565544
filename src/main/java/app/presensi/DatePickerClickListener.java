/*
 * Opens a Material date picker over the attendance activity, preselecting the day stored in its
 * tglPresensi when that is set, and passes the confirmed choice to DateSelectedListener.
 */
package app.presensi;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import java.util.TimeZone;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;
import com.lorririx.smaplusbinamandiri.R;

import java.text.SimpleDateFormat;

import ui.toast.AppToast;

public final class DatePickerClickListener
implements View.OnClickListener
{
    public final ActivityPresensiMapel activity;
    
     public DatePickerClickListener(ActivityPresensiMapel activity){
         this.activity = activity;
     }

    @Override
    public final void onClick(View view)
    {
        
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTheme(R.style.MaterialCalendarTheme);
        
        // With an empty tglPresensi the picker opens on its default selection.
        if (!activity.tglPresensi.equals("")) {
            try {
                // a fixed time of day is appended so the stored date can be parsed
                // (in UTC, the zone in which the picker keeps its days)
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // A yyyy-MM-dd value gains " 07:07:07" and is parsed as UTC, giving milliseconds
                // inside that day as setSelection expects.
                long selection = format
                    .parse(activity.tglPresensi + " 07:07:07").getTime();
                builder.setSelection(selection);
            } catch (Exception e) {
                AppToast.createError(1, 
                                     activity.activity, "Invalid Date Parse : " + activity.tglPresensi)
                    .show();
            }
        }
        
        MaterialDatePicker<Long> datePicker = builder.build();
        datePicker.show(activity.getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        // The listener fires only when the user confirms, so adding it after show still catches
        // the choice.
        datePicker.addOnPositiveButtonClickListener(new DateSelectedListener(activity));
        
        
    }
    
    
}
