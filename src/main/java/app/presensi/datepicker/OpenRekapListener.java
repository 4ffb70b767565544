/*
 * Click listener that starts ActivityPresensiKelasRekap with a plain intent. It passes no date or
 * id extras, so nothing from this screen's selected day reaches the recap.
 */
package app.presensi.datepicker;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelasRekap;

/** Opens the class-attendance recap from the recap button. */
public final class OpenRekapListener implements View.OnClickListener {

    public final ActivityPresensiKelas activity;

    public OpenRekapListener(ActivityPresensiKelas activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ActivityPresensiKelasRekap.class));
    }
}
