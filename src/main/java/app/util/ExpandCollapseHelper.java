/*
 * Static helpers that change a view's layout height on every animation frame. expand measures the
 * full content height first and grows toward it, collapse shrinks from the current height and then
 * hides the view, and toggle picks one of them by the list's visibility while rotating the arrow.
 * Both set the duration from the height in dp.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Opens and closes a view by animating its height, for example a grade category's nested list.
 * The animation takes 1 ms per dp of height.
 */
public final class ExpandCollapseHelper {

    private ExpandCollapseHelper() {
    }

    /**
     * Click on an expandable row: the list's visibility is the only expand state. A visible list
     * collapses (arrow at 0), a hidden one expands (arrow at -90).
     */
    public static void toggle(ImageView arrow, View list) {
        // Anything not VISIBLE, INVISIBLE included, counts as collapsed and is expanded.
        if (list.getVisibility() == View.VISIBLE) {
            arrow.animate().rotation(0.0F).start();
            collapse(list);
        } else {
            arrow.animate().rotation(-90.0F).start();
            expand(list);
        }
    }

    /** Measures the view at its wrap-content height and grows it from 0 to that height. */
    public static void expand(final View view) {
        // Measured at the parent's current width with unlimited height, so wrapped text gets its
        // full height; this relies on the parent having been laid out already.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        final int targetHeight = view.getMeasuredHeight();

        // A height of 0 would be taken as "no size" by older versions, so it starts at 1 px.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Example: a targetHeight of 300 at interpolatedTime 0.5 gives 150 px. The last
                // frame switches to WRAP_CONTENT, so later content changes still resize the view.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Pixels divided by density give dp: 300 px at density 2.0 lasts 150 ms, and a zero height
        // gives a zero duration.
        animation.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /** Shrinks the view from its current height to 0, then hides it (GONE). */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // Example: 300 px at interpolatedTime 0.25 gives 300 - 75 = 225 px.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }
}
