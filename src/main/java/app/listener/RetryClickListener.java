/*
 * Calls the same static load as the first request did, so a retry repeats that request exactly.
 */
package app.listener;

import android.view.View;

import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;

/** The retry button of the payment notes screen: requests the notes again. */
public final class RetryClickListener implements View.OnClickListener {
    public final ActivityCatatanPembayaran activity;

    public RetryClickListener(ActivityCatatanPembayaran activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityCatatanPembayaran.loadPayments(activity);
    }
}
