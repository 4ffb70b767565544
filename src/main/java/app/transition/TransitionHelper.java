/*
 * Subclasses get two public lists kept in step with the superclass. addListener and removeListener
 * update listeners before delegating. animate hooks each animator so that runningAnimators holds
 * it from its start to its end.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.transition.Transition;
import androidx.transition.Visibility;

import java.util.ArrayList;

/**
 * A Visibility transition that keeps its running animators and its listeners in lists of its own,
 * the way Transition keeps them privately, so that OverlayTransition can cancel it as
 * Transition.cancel() does.
 */
public abstract class TransitionHelper extends Visibility {
    /** Animators of this transition that have started and not yet ended. */
    public final ArrayList<Animator> runningAnimators = new ArrayList<>();
    /** The listeners added and not removed; null when there are none. */
    public ArrayList<Transition.TransitionListener> listeners;

    @Override
    public Transition addListener(Transition.TransitionListener listener) {
        // Created lazily and set back to null when emptied, so readers must test for null and not
        // only for size.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates are kept; each remove call takes out only the first matching entry.
        listeners.add(listener);
        return super.addListener(listener);
    }

    @Override
    public Transition removeListener(Transition.TransitionListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.size() == 0) {
                listeners = null;
            }
        }
        return super.removeListener(listener);
    }

    @Override
    protected void animate(Animator animator) {
        // Transition calls this for every animator it runs, before starting it.
        if (animator != null) {
            // A null animator is passed on without a hook, so it never enters runningAnimators.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    runningAnimators.add(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cancelling an Animator also ends it, so a cancelled animator leaves the list
                    // here too.
                    runningAnimators.remove(animation);
                }
            });
        }
        super.animate(animator);
    }
}
