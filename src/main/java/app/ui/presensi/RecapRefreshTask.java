/*
 * Runs the fragment's refreshData only if its autoRefresh flag is true when the task runs;
 * otherwise the task does nothing.
 */
package app.ui.presensi;

/** The automatic first load of an autoRefresh PresensiRekapFragment, posted after its view is built. */
public final class RecapRefreshTask implements Runnable {

    public final PresensiRekapFragment fragment;

    public RecapRefreshTask(PresensiRekapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.autoRefresh) {
            fragment.refreshData();
        }
    }
}
