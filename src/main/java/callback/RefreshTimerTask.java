/*
 * Each tick only queues the runnable on the handler and returns at once, so a slow runnable delays
 * later work on that handler, not the Timer.
 */
package callback;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread and hands the work to the handler, so the runnable runs on the
 * handler's (main) thread, where it may touch views.
 */
public final class RefreshTimerTask extends TimerTask {
    public final Handler handler;
    public final Runnable runnable;

    public RefreshTimerTask(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        handler.post(runnable);
    }
}
