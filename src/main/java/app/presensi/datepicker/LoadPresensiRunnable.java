/*
 * Runnable that calls ActivityPresensiKelas.fetchPresensi when run. It keeps a strong reference to
 * the activity until then.
 */
package app.presensi.datepicker;

import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;

/** The first load of ActivityPresensiKelas, posted after onCreate. */
public final class LoadPresensiRunnable implements Runnable {

    public final ActivityPresensiKelas activity;

    public LoadPresensiRunnable(ActivityPresensiKelas activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.fetchPresensi();
    }
}
