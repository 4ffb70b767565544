/*
 * Click handler for the recap button that starts ActivityJalraVelRekap with no extras, so nothing
 * about the current date or tab is passed on.
 */
package jalravel;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah.presensi_ekstra.ActivityJalraVel;
import com.lorririx.sekolah.presensi_ekstra.ActivityJalraVelRekap;

/** Opens the extracurricular attendance recap from the recap button. */
public final class RekapClickListener implements View.OnClickListener {

    public final ActivityJalraVel activity;

    public RekapClickListener(ActivityJalraVel activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ActivityJalraVelRekap.class));
    }
}
