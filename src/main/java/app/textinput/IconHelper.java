/*
 * Static helpers for the icon buttons of a TextInputLayout. applyIconTint sets a tint when the
 * icon or its colors change, and refreshIconDrawableState re-resolves a stateful tint after
 * drawable states change. Both use mergeIconState to combine the layout's states with the icon's.
 * setIconClickable keeps the icon's click, focus and accessibility flags in step with its
 * listeners.
 */
package app.textinput;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

/**
 * Tints and click state of the icon buttons of a TextInputLayout, as the library does for its own
 * icons.
 */
final class IconHelper {

    /**
     * Private constructor: the class offers only static methods.
     */
    private IconHelper() {
    }

    /**
     * Tints the icon. A stateful tint is resolved against the merged states of the layout and the
     * icon, so the icon follows the layout's focus and error states.
     */
    static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton iconView,
            ColorStateList iconTintList, PorterDuff.Mode iconTintMode) {
        Drawable icon = iconView.getDrawable();
        if (icon != null) {
            // wrap then mutate gives a drawable whose tint can change without affecting other
            // drawables that share its constant state.
            icon = DrawableCompat.wrap(icon).mutate();
            if (iconTintList != null && iconTintList.isStateful()) {
                // A stateful list is reduced to the single color for the current merged state. The
                // icon view alone does not carry the layout's states, such as focus or error.
                int color = iconTintList.getColorForState(
                        mergeIconState(textInputLayout, iconView), iconTintList.getDefaultColor());
                DrawableCompat.setTintList(icon, ColorStateList.valueOf(color));
            } else {
                // A list that is not stateful, or null, is set as it is; null clears the tint.
                DrawableCompat.setTintList(icon, iconTintList);
            }
            if (iconTintMode != null) {
                DrawableCompat.setTintMode(icon, iconTintMode);
            }
        }
        // wrap can return a new wrapper object, so it is put back on the view when it differs.
        // With no drawable both sides are null and nothing is set.
        if (iconView.getDrawable() != icon) {
            iconView.setImageDrawable(icon);
        }
    }

    /** Re-resolves a stateful tint after the states of the layout or the icon changed. */
    static void refreshIconDrawableState(TextInputLayout textInputLayout,
            CheckableImageButton iconView, ColorStateList colorStateList) {
        Drawable icon = iconView.getDrawable();
        // Nothing to do without an icon or a stateful list, because a plain tint does not depend
        // on state.
        if (icon == null || colorStateList == null || !colorStateList.isStateful()) {
            return;
        }
        int color = colorStateList.getColorForState(
                mergeIconState(textInputLayout, iconView), colorStateList.getDefaultColor());
        // Unlike applyIconTint, this always sets the drawable back, even when wrap returned the
        // same object.
        icon = DrawableCompat.wrap(icon).mutate();
        DrawableCompat.setTintList(icon, ColorStateList.valueOf(color));
        iconView.setImageDrawable(icon);
    }

    /**
     * The icon is clickable and pressable only with a click listener, long-clickable only with a
     * long-click listener, and focusable and important for accessibility with either.
     */
    static void setIconClickable(CheckableImageButton iconView,
            View.OnLongClickListener onLongClickListener) {
        // Clickability is read from the view's own click listeners, but long-clickability comes
        // from the argument, so the caller must pass the listener it actually set.
        boolean iconClickable = ViewCompat.hasOnClickListeners(iconView);
        boolean iconLongClickable = onLongClickListener != null;
        boolean iconFocusable = iconClickable || iconLongClickable;
        iconView.setFocusable(iconFocusable);
        iconView.setClickable(iconClickable);
        // Pressable follows clickable, so an icon with no click listener shows no pressed
        // feedback.
        iconView.setPressable(iconClickable);
        iconView.setLongClickable(iconLongClickable);
        ViewCompat.setImportantForAccessibility(iconView, iconFocusable
                ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private static int[] mergeIconState(TextInputLayout textInputLayout,
            CheckableImageButton iconView) {
        int[] textInputStates = textInputLayout.getDrawableState();
        int[] iconStates = iconView.getDrawableState();
        // Layout states come first and icon states after; three layout states and two icon states
        // give a five-entry array. Order does not change the match, because a ColorStateList entry
        // matches when all of its states are present.
        int[] states = Arrays.copyOf(textInputStates, textInputStates.length + iconStates.length);
        System.arraycopy(iconStates, 0, states, textInputStates.length, iconStates.length);
        return states;
    }
}
