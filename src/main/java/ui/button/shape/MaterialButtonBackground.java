package ui.button.shape;

import a2.g_2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.lorririx.smaplusbinamandiri.R;

import j0.m0_2;
import j0.y;

import java.util.WeakHashMap;

import y4.f_2;
import y4.i_2;
import y4.m;

/**
 * Holds the pieces that make up the button background and rebuilds them from these fields. The
 * insets and backgroundReady are read by updateBackground, so set them before calling it.
 */
public final class MaterialButtonBackground {
    public f_2 maskDrawable;
    public int insetBottom = 0;
    public int insetTop = 0;
    public int insetRight = 0;
    public int insetLeft = 0;
    public boolean backgroundReady = false;
    public boolean pendingUpdate = false;
    public int elevation;
    public boolean checkable;
    public boolean useSurfaceColor = false;
    public final MaterialButton button;
    public i_2 shapeAppearance;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public RippleDrawable rippleDrawable;
    public int cornerRadius;
    public int strokeWidth;
    /**
     * Layer 0 of the ripple is an InsetDrawable wrapping a two-layer LayerDrawable. Index 0 is the
     * transparent surface-stroke layer and index 1 is the filled background. Returns null until
     * updateBackground has built the ripple.
     */
    public final f_2 getLayer(boolean isRipple) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            return (f_2) ((LayerDrawable) ((InsetDrawable) rippleDrawable
                    .getDrawable(0)).getDrawable())
                    .getDrawable(isRipple ? 0 : 1);
        }
        return null;
    }
    public MaterialButtonBackground(MaterialButton button, i_2 shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }
    /**
     * Pushes the new shape to every layer that exists. Before the first build only the field is
     * stored, and the next build picks it up.
     */
    public final void setShapeAppearance(i_2 shapeAppearance) {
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
     * Takes layer 2 when there are more than two layers, otherwise layer 1. The ripple built here
     * has only content and mask, so this returns the mask.
     */
    public final m getStrokeLayer() {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            return (m) ((rippleDrawable.getNumberOfLayers() > 2)
                    ? rippleDrawable.getDrawable(2)
                    : rippleDrawable.getDrawable(1));
        }
        return null;
    }
    /**
     * Shifts padding by the inset change so the content stays put. For example, paddingTop 10 with
     * insetTop going from 4 to 6 becomes 12.
     */
    public final void setInsets(int top, int bottom) {
        WeakHashMap<View, m0_2> tagMap = y.a;
        // padding is read before the background is replaced
        int paddingStart = y.e_2.f(button);
        int paddingTop = button.getPaddingTop();
        int paddingEnd = y.e_2.e(button);
        int paddingBottom = button.getPaddingBottom();
        int oldTopInset = insetTop;
        int oldBottomInset = insetBottom;
        insetBottom = bottom;
        insetTop = top;
        // The fields are updated first because updateBackground reads them into the InsetDrawable.
        if (!backgroundReady) {
            updateBackground();
        }
        y.e_2.k(
                button,
                paddingStart,
                paddingTop + top - oldTopInset,
                paddingEnd,
                paddingBottom + bottom - oldBottomInset
            );
    }
    /**
     * Builds a new ripple each time and replaces the button background. Layer order matters:
     * getLayer relies on the transparent layer at index 0 and the background at index 1.
     */
    public final void updateBackground() {
        f_2 background = new f_2(shapeAppearance);
        background.i(button.getContext());
        d0.a_2.b_2.h(background, backgroundTint);
        PorterDuff.Mode tintMode = this.tintMode;
        if (tintMode != null) {
            d0.a_2.b_2.i(background, tintMode);
        }

        ColorStateList strokeColor = this.strokeColor;
        background.m.k = strokeWidth;
        background.invalidateSelf();
        f_2.b_2 backgroundState = background.m;
        // Compares by reference, so a new but equal ColorStateList still triggers a state refresh.
        if (backgroundState.d != strokeColor) {
            backgroundState.d = strokeColor;
            background.onStateChange(background.getState());
        }

        f_2 backgroundTransparent = new f_2(shapeAppearance);
        backgroundTransparent.setTint(0);
        float transparentStrokeWidth = strokeWidth;
        // When useSurfaceColor is false the stroke color is 0, which is fully transparent.
        int surfaceColor = useSurfaceColor ? g_2.k(button, R.attr.colorSurface) : 0;
        backgroundTransparent.m.k = transparentStrokeWidth;
        backgroundTransparent.invalidateSelf();
        ColorStateList surfaceStroke = ColorStateList.valueOf(surfaceColor);
        f_2.b_2 transparentState = backgroundTransparent.m;
        if (transparentState.d != surfaceStroke) {
            transparentState.d = surfaceStroke;
            backgroundTransparent.onStateChange(backgroundTransparent.getState());
        }

        d0.a_2.b_2.g(maskDrawable = new f_2(shapeAppearance), -1);

        rippleDrawable = new RippleDrawable(w4.a_2.b(rippleColor),
            new InsetDrawable(new LayerDrawable(new Drawable[]{backgroundTransparent, background}),
                insetLeft,
                insetTop,
                insetRight,
                insetBottom
            ),
            maskDrawable
        );
        button.setInternalBackground(rippleDrawable);

        // Runs after setInternalBackground because getLayer reads the rippleDrawable that was just
        // assigned.
        f_2 materialShapeDrawable = getLayer(false);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.j(elevation);
        }
    }
    /**
     * Does nothing before the first build. The surface layer is only updated when the background
     * layer exists.
     */
    public final void updateStrokeColors() {
        f_2 layer = getLayer(false);
        f_2 layer2 = getLayer(true);
        if (layer != null) {
            ColorStateList strokeColor = this.strokeColor;
            layer.m.k = strokeWidth;
            layer.invalidateSelf();
            f_2.b_2 layerState = layer.m;
            if (layerState.d != strokeColor) {
                layerState.d = strokeColor;
                layer.onStateChange(layer.getState());
            }
            if (layer2 != null) {
                float layer2StrokeWidth = strokeWidth;
                int surfaceColor = useSurfaceColor ? g_2.k(button, R.attr.colorSurface)
                                : 0;
                layer2.m.k = layer2StrokeWidth;
                layer2.invalidateSelf();
                ColorStateList surfaceStroke = ColorStateList.valueOf(surfaceColor);
                f_2.b_2 layer2State = layer2.m;
                if (layer2State.d != surfaceStroke) {
                    layer2State.d = surfaceStroke;
                    layer2.onStateChange(layer2.getState());
                }
            }
        }
    }
}
