/*
 * Holds ActivitySuratPemberitahuan and, when run, only calls its loadSuratData. The delay depends
 * wholly on when the runnable is scheduled.
 */
package tasks;

import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;

/** The delayed first load of the notice-letter list. */
public class DelayedLoadTask implements Runnable {
    public final ActivitySuratPemberitahuan activity;

    public DelayedLoadTask(ActivitySuratPemberitahuan activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadSuratData();
    }
}
