/*
 * The check mark's visibility is the only state this click changes. filterEntries runs after the
 * toggle, so it sees the new state of the pelanggaran filter.
 */
package app.attendance;

import android.view.View;

/** Shows or hides the pelanggaran notes in the list: toggles the card's check mark and filters again. */
public final class ViolationCardClickListener implements View.OnClickListener {

    public final PointsFragment fragment;

    public ViolationCardClickListener(PointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.violationSelectedIcon.getVisibility() == View.VISIBLE) {
            fragment.violationSelectedIcon.setVisibility(View.GONE);
        } else {
            fragment.violationSelectedIcon.setVisibility(View.VISIBLE);
        }
        fragment.filterEntries();
    }
}
