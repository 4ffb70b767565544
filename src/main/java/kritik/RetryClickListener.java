/*
 * Click handler holding the feedback activity; each tap runs the same static loader used for the
 * first load.
 */
package kritik;

import android.view.View;

import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;

/** The retry button of the no-connection panel reloads the feedback chat. */
public class RetryClickListener implements View.OnClickListener {
    public final ActivityKritikSaran activity;

    public RetryClickListener(ActivityKritikSaran activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityKritikSaran.loadKritikData(activity);
    }
}
