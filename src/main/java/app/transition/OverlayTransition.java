/*
 * Keeps an overlay view on sceneRoot's overlay in step with a transition's lifecycle. Pausing
 * removes the view. Resuming either adds the detached view back or, if it is still attached,
 * cancels the helper's running animators and sends onTransitionCancel to its listeners. Ending
 * clears the save_overlay_view tag on startView, removes the view and unregisters this listener.
 */
package app.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

public final class OverlayTransition extends TransitionListenerAdapter {
    public final ViewGroup sceneRoot;
    public final View overlayView;
    public final View startView;
    /**
     * Callback parameters named transition shadow this field, so resume reaches the helper's
     * animators and listeners through this.transition.
     */
    public final TransitionHelper transition;

    public OverlayTransition(TransitionHelper transition, ViewGroup sceneRoot, View overlayView, View startView) {
        this.transition = transition;
        this.sceneRoot = sceneRoot;
        this.overlayView = overlayView;
        this.startView = startView;
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        if (overlayView.getParent() == null) {
            final ViewGroupOverlay group = sceneRoot.getOverlay();
            group.add(overlayView);
        } else {
            // Overlay view is still attached: cancel the running animators and notify the listeners
            TransitionHelper transitionSet = this.transition;

            // Iterating from the end keeps the animators still to visit in place if a cancel drops
            // an animator from the list.
            for(int i = transitionSet.runningAnimators.size() - 1; i >= 0; --i) {
                transitionSet.runningAnimators.get(i).cancel();
            }

            ArrayList<Transition.TransitionListener> listeners = transitionSet.listeners;
            if (listeners != null && listeners.size() > 0) {
                // Listeners are notified from a copy, so a listener that removes itself during
                // onTransitionCancel does not disturb this loop.
                ArrayList<Transition.TransitionListener> tmpListeners = (ArrayList)transitionSet.listeners.clone();
                int numListeners = tmpListeners.size();

                for(int i = 0; i < numListeners; ++i) {
                    tmpListeners.get(i).onTransitionCancel(transitionSet);
                }
            }
        }
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        final ViewGroupOverlay group = sceneRoot.getOverlay();
        group.remove(overlayView);
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        startView.setTag(R.id.save_overlay_view, null);
        final ViewGroupOverlay group = sceneRoot.getOverlay();
        group.remove(overlayView);
        // Removed from the ended transition itself, so this listener receives no further callbacks
        // from it.
        transition.removeListener(this);
    }
}
