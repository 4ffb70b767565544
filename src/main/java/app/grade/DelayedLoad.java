/*
 * flag is read when the task runs, not when it is posted, so a tab's state can still change before
 * the load is decided.
 */
package app.grade;

/**
 * Posted when a NilaiEkstraFragment's view is made: only the tab of the active period (flag) loads
 * by itself; the other tabs load when they are shown.
 */
public final class DelayedLoad implements Runnable {
    public final NilaiEkstraFragment fragment;

    public DelayedLoad(NilaiEkstraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.flag) {
            fragment.loadNilai();
        }
    }
}
