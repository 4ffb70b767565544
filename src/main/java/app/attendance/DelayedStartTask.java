/*
 * enabled is checked when the task runs, not when it is posted, so a fragment disabled in between
 * is not loaded.
 */
package app.attendance;

/** The automatic first load of an enabled PointsFragment, posted after its view is built. */
public final class DelayedStartTask implements Runnable {

    public final PointsFragment fragment;

    public DelayedStartTask(PointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.enabled) {
            fragment.loadData();
        }
    }
}
