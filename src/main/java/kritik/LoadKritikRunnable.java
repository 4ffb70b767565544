/*
 * Runnable wrapper so the chat load can be posted for later; run() calls the static loader with
 * the activity it holds.
 */
package kritik;

import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;

/** The delayed first load of the feedback chat. */
public class LoadKritikRunnable implements Runnable {
    public final ActivityKritikSaran activity;

    public LoadKritikRunnable(ActivityKritikSaran activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityKritikSaran.loadKritikData(activity);
    }
}
