/*
 * Wraps one call to the activity's scroll method in a Runnable, so the scroll can be queued and
 * done later rather than at once.
 */
package app.kritik.callback;

import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;

/** Scrolls the feedback chat to its last (newest) message. */
public final class ScrollToBottom implements Runnable {
    public final ActivityKritikSaran activity;

    public ScrollToBottom(ActivityKritikSaran activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollMyListViewToBottom();
    }
}
