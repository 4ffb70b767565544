/*
 * Builds a MaterialButton background as a RippleDrawable whose content is an inset two-layer
 * stack: a transparent shape stroked in the surface colour (or 0) under the tinted, stroked
 * background shape, with a white shape as the ripple mask. getLayer and getStrokeLayer find those
 * drawables again inside the ripple, so they return null until updateBackground has run, and
 * setShapeAppearance and updateStrokeColors only change drawables that already exist. Callers set
 * the public fields first; later changes reach the drawable only through the update methods.
 */
package ui.button.shape;

import com.google.android.material.color.MaterialColors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.lorririx.smaplusbinamandiri.R;

import androidx.core.view.ViewCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.WeakHashMap;

import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public final class MaterialButtonBackground {
    public MaterialShapeDrawable maskDrawable;
    /**
     * Insets are applied only when updateBackground builds the InsetDrawable; setInsets changes
     * just top and bottom.
     */
    public int insetBottom = 0;
    public int insetTop = 0;
    public int insetRight = 0;
    public int insetLeft = 0;
    /**
     * While true, setInsets adjusts padding but leaves the background to a later updateBackground.
     */
    public boolean backgroundReady = false;
    public boolean pendingUpdate = false;
    public int elevation;
    public boolean checkable;
    public boolean useSurfaceColor = false;
    public final MaterialButton button;
    public ShapeAppearanceModel shapeAppearance;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public RippleDrawable rippleDrawable;
    public int cornerRadius;
    public int strokeWidth;
    /**
     * Unwraps ripple layer 0 (the InsetDrawable) to its LayerDrawable, where index 0 is the
     * transparent surface-stroke shape and index 1 the tinted background, so isRipple true gives
     * the surface layer, not the mask; a layer 0 of any other structure fails the casts.
     */
    public final MaterialShapeDrawable getLayer(boolean isRipple) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) rippleDrawable
                    .getDrawable(0)).getDrawable())
                    .getDrawable(isRipple ? 0 : 1);
        }
        return null;
    }
    public MaterialButtonBackground(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }
    /**
     * The model is stored for later rebuilds and also pushed into both content shapes and the mask
     * that already exist.
     */
    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (getLayer(false) != null) {
            getLayer(false).setShapeAppearanceModel(shapeAppearance);
        }
        if (getLayer(true) != null) {
            getLayer(true).setShapeAppearanceModel(shapeAppearance);
        }
        if (getStrokeLayer() != null) {
            getStrokeLayer().setShapeAppearanceModel(shapeAppearance);
        }
    }
    /**
     * A ripple built with content and mask has two layers, so this returns layer 1, the white
     * mask; a third layer, if present, is taken instead.
     */
    public final Shapeable getStrokeLayer() {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            return (Shapeable) ((rippleDrawable.getNumberOfLayers() > 2)
                    ? rippleDrawable.getDrawable(2)
                    : rippleDrawable.getDrawable(1));
        }
        return null;
    }
    /**
     * Example: padding top 10, old insetTop 6, new top 4 gives padding 10 + 4 - 6 = 8, keeping the
     * content at the same offset from the visible background edge.
     */
    public final void setInsets(int top, int bottom) {
        // padding is read before the background is replaced
        int paddingStart = ViewCompat.getPaddingStart(button);
        int paddingTop = button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(button);
        int paddingBottom = button.getPaddingBottom();
        int oldTopInset = insetTop;
        int oldBottomInset = insetBottom;
        insetBottom = bottom;
        insetTop = top;
        // View.setBackground may apply the new InsetDrawable's padding, which is why the old
        // padding was captured first and is restored with the inset difference.
        if (!backgroundReady) {
            updateBackground();
        }
        ViewCompat.setPaddingRelative(
                button,
                paddingStart,
                paddingTop + top - oldTopInset,
                paddingEnd,
                paddingBottom + bottom - oldBottomInset
            );
    }
    /**
     * Rebuilds every drawable from the current fields and installs it, so any earlier ripple,
     * layers and mask are discarded.
     */
    public final void updateBackground() {
        MaterialShapeDrawable background = new MaterialShapeDrawable(shapeAppearance);
        background.initializeElevationOverlay(button.getContext());
        // A null backgroundTint clears the tint on this shape.
        DrawableCompat.setTintList(background, backgroundTint);
        PorterDuff.Mode tintMode = this.tintMode;
        if (tintMode != null) {
            DrawableCompat.setTintMode(background, tintMode);
        }

        ColorStateList strokeColor = this.strokeColor;
        background.setStrokeWidth(strokeWidth);
        background.invalidateSelf();
        if (background.getStrokeColor() != strokeColor) {
            background.setStrokeColor(strokeColor);
        }

        MaterialShapeDrawable backgroundTransparent = new MaterialShapeDrawable(shapeAppearance);
        // Tint 0 makes the fill fully transparent, so only this shape's stroke can show.
        backgroundTransparent.setTint(0);
        float transparentStrokeWidth = strokeWidth;
        // With useSurfaceColor false the stroke colour is 0, so this layer draws nothing visible.
        int surfaceColor = useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : 0;
        backgroundTransparent.setStrokeWidth(transparentStrokeWidth);
        backgroundTransparent.invalidateSelf();
        ColorStateList surfaceStroke = ColorStateList.valueOf(surfaceColor);
        if (backgroundTransparent.getStrokeColor() != surfaceStroke) {
            backgroundTransparent.setStrokeColor(surfaceStroke);
        }

        // The mask only limits the ripple to the shape's outline; white just makes it opaque.
        DrawableCompat.setTint(maskDrawable = new MaterialShapeDrawable(shapeAppearance), Color.WHITE);

        rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(rippleColor),
            new InsetDrawable(new LayerDrawable(new Drawable[]{backgroundTransparent, background}),
                insetLeft,
                insetTop,
                insetRight,
                insetBottom
            ),
            maskDrawable
        );
        button.setBackground(rippleDrawable);

        // Runs after setBackground because getLayer reads rippleDrawable; elevation goes to the
        // tinted background layer only.
        MaterialShapeDrawable materialShapeDrawable = getLayer(false);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setElevation(elevation);
        }
    }
    /**
     * Reapplies stroke width and colours to the existing layers; the surface layer is touched only
     * when the background layer exists, and the surface colour is read from the theme again on
     * each call.
     */
    public final void updateStrokeColors() {
        MaterialShapeDrawable layer = getLayer(false);
        MaterialShapeDrawable layer2 = getLayer(true);
        if (layer != null) {
            ColorStateList strokeColor = this.strokeColor;
            layer.setStrokeWidth(strokeWidth);
            layer.invalidateSelf();
            if (layer.getStrokeColor() != strokeColor) {
                layer.setStrokeColor(strokeColor);
            }
            if (layer2 != null) {
                float layer2StrokeWidth = strokeWidth;
                int surfaceColor = useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface)
                                : 0;
                layer2.setStrokeWidth(layer2StrokeWidth);
                layer2.invalidateSelf();
                ColorStateList surfaceStroke = ColorStateList.valueOf(surfaceColor);
                if (layer2.getStrokeColor() != surfaceStroke) {
                    layer2.setStrokeColor(surfaceStroke);
                }
            }
        }
    }
}
