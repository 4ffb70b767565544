/*
 * Each tap calls loadInitialData on the activity given at construction. That method decides
 * between the gate and the home request, so the handler holds no state beyond the activity.
 */
package retry;

import android.view.View;

import com.lorririx.sekolah.welcome.ActivityMain;

/**
 * The retry button (btn_coba_lagi) of the main screen's no-connection panel: starts again from
 * the gate, or from the home request when today's node server is already known. kind is the
 * action number ActivityMain builds it with; the retry (2) is the only action.
 */
public final class RetryClickHandler implements View.OnClickListener {
    public final ActivityMain activity;

    public RetryClickHandler(int kind, ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadInitialData();
    }
}
