package app.presensi;

import android.view.View;

import com.google.android.material.datepicker.h0_2;
import com.google.android.material.datepicker.s_2;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;
import com.lorririx.smaplusbinamandiri.R;

import java.text.SimpleDateFormat;

import ui.toast.AppToast;

/**
 * Opens a date picker for the attendance screen, preselecting its current date when one is set.
 */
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
        
        var builder = new s_2.d<>(new h0_2());
        builder.b = R.style.MaterialCalendarTheme;
        
        // An empty tglPresensi skips parsing and leaves the builder at its defaults.
        if (!activity.tglPresensi.equals("")) {
            try {
                // a fixed time of day is appended so the stored date can be parsed
                builder.e = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(activity.tglPresensi + " 07:07:07").getTime();
            } catch (Exception e) {
                // On a parse failure only a toast is shown. The picker is still built and attached
                // below.
                AppToast.createError(1, 
                                     activity.activity, "Invalid Date Parse : " + activity.tglPresensi)
                    .show();
            }
        }
        
        var datePicker = builder.a();
        datePicker.U(activity.getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        datePicker.V(new DateSelectedListener(activity));
        
        
    }
    
    
}
