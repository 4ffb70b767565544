/*
 * Wraps the static load call in a Runnable so it can be run later, after the payment screen has
 * been shown.
 */
package app.listener;

import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;

/** Starts the payment notes request once the screen has been shown. */
public final class LoadDelayRunnable implements Runnable {
    public final ActivityCatatanPembayaran activity;

    public LoadDelayRunnable(ActivityCatatanPembayaran activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityCatatanPembayaran.loadPayments(activity);
    }
}
