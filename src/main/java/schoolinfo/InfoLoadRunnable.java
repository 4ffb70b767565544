/*
 * Holds ActivityInfoSekolah and, when run, only calls its loadInfo. The delay comes entirely from
 * where the runnable is scheduled.
 */
package schoolinfo;

import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;

/** The delayed first load of the school-info list. */
public class InfoLoadRunnable implements Runnable {
    public final ActivityInfoSekolah activity;

    public InfoLoadRunnable(ActivityInfoSekolah activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadInfo();
    }
}
