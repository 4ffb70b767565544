/*
 * Tints colours that match the theme's surface colour according to elevation. The constructor
 * reads the enable flag, overlay, accent and surface colours and the screen density once.
 * applyElevationOverlay returns the input unchanged unless the overlay is enabled and the colour,
 * taken as opaque, equals colorSurface. It then layers the overlay colour with an alpha fraction
 * derived from elevation, adds the accent at a fixed low alpha when there is any overlay, and
 * restores the input's alpha.
 */
package app.ui.elevation;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.annotation.ColorInt;

import com.lorririx.smaplusbinamandiri.R;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlay {
    @ColorInt
    public final int overlayColor;
    @ColorInt
    public final int surfaceColor;
    public final float density;
    public final boolean enabled;
    @ColorInt
    public final int accentColor;

    // Alpha of the accent color composited over the overlaid color.
    public static final int elevationOverlayAlpha = (int) Math.round(255 * 0.02);

    public ElevationOverlay(Context ctx) {
        TypedValue elevationOverlayEnabled = MaterialAttributes.resolve(ctx, R.attr.elevationOverlayEnabled);
        // Enabled only when the attribute resolves to a boolean that is true; a missing or
        // non-boolean attribute disables the overlay.
        boolean enabled =  elevationOverlayEnabled != null
                && elevationOverlayEnabled.type == TypedValue.TYPE_INT_BOOLEAN
                && elevationOverlayEnabled.data != 0;
        // A missing colour attribute falls back to 0. For colorSurface this means no opaque colour
        // can match it, so the overlay never applies.
        @ColorInt int overlayColor = MaterialColors.getColor(ctx, R.attr.elevationOverlayColor, 0);
        @ColorInt int accentColor = MaterialColors.getColor(ctx, R.attr.elevationOverlayAccentColor, 0);
        @ColorInt int surfaceColor = MaterialColors.getColor(ctx, R.attr.colorSurface, 0);
        float density = ctx.getResources().getDisplayMetrics().density;
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    @ColorInt
    public final int applyElevationOverlay(@ColorInt int originalColor, float elevation) {
        if (!shouldApplyOverlay(originalColor)) {
            return originalColor;
        }

        float overlayAlphaFraction = calculateOverlayAlphaFraction(elevation);
        int originalAlpha = Color.alpha(originalColor);
        // The colour is layered as if opaque so its own transparency does not weaken the overlay,
        // and the original alpha is put back on return.
        @ColorInt int backgroundColor = ColorUtils.setAlphaComponent(originalColor, 255);
        @ColorInt int colorWithOverlay = MaterialColors.layer(backgroundColor, overlayColor, overlayAlphaFraction);

        // When the fraction is 0 or the accent is transparent, the accent step is skipped.
        if (overlayAlphaFraction > 0 && accentColor != Color.TRANSPARENT) {
            @ColorInt int opaqueAccent = ColorUtils.setAlphaComponent(accentColor, elevationOverlayAlpha);
            colorWithOverlay = ColorUtils.compositeColors(opaqueAccent, colorWithOverlay);
        }

        return ColorUtils.setAlphaComponent(colorWithOverlay, originalAlpha);
    }

    private boolean shouldApplyOverlay(@ColorInt int color) {
        return enabled && ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }

    private float calculateOverlayAlphaFraction(float elevation) {
        // A zero or negative density or elevation gives no overlay, which also avoids dividing by
        // zero.
        if (density <= 0 || elevation <= 0) {
            return 0;
        }

        // Elevation arrives in pixels and is turned into dp. With density 2 and elevation 8 you
        // get 4 dp; log1p(4) is about 1.609, times 4.5 is 7.24, plus 2 is 9.24, and over 100 that
        // makes a fraction of about 0.092.
        float dp = elevation / density;
        // Grows logarithmically with the elevation in dp, capped at 1.
        float alphaFraction = ((float) Math.log1p(dp) * 4.5f + 2f) / 100f;
        return Math.min(alphaFraction, 1f);
    }
}
