/*
 * The check mark's visibility is the only state this click changes. filterEntries runs after the
 * toggle, so it sees the new state of the prestasi filter.
 */
package app.attendance;

import android.view.View;

/** Shows or hides the prestasi notes in the list: toggles the card's check mark and filters again. */
public final class AchievementCardClickListener implements View.OnClickListener {

    public final PointsFragment fragment;

    public AchievementCardClickListener(PointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.achievementSelectedIcon.getVisibility() == View.VISIBLE) {
            fragment.achievementSelectedIcon.setVisibility(View.GONE);
        } else {
            fragment.achievementSelectedIcon.setVisibility(View.VISIBLE);
        }
        fragment.filterEntries();
    }
}
