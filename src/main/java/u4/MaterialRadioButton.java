/*
 * Radio button that can tint its circle with colors derived from the current Material theme. The
 * constructor applies a theme overlay, takes an explicit tint from styled attribute 0 when
 * present, and reads the theme-colors flag from attribute 1. When the view is attached with the
 * flag on and no tint set, a four-state tint list is built once and applied.
 */
package u4;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.lorririx.smaplusbinamandiri.R;

import com.google.android.material.internal.ThemeEnforcement;

import app.style.ThemeOverlays;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.resources.MaterialResources;


public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Rows are enabled-checked, enabled-unchecked, disabled-checked and disabled-unchecked,
     * matching the colors array in getMaterialThemeColorsTintList position by position.
     */
    public static final int[][] CHECK_STATES = {{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList tintList;
    public boolean useThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(ThemeOverlays.applyThemeOverlay(context, attrs, R.attr.radioButtonStyle, com.lorririx.smaplusbinamandiri.R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        Context context2 = getContext();
        TypedArray styledAttrs = ThemeEnforcement.obtainStyledAttributes(context2, attrs, com.google.android.material.R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, com.lorririx.smaplusbinamandiri.R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        if (styledAttrs.hasValue(0)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2, styledAttrs, 0));
        }
        this.useThemeColors = styledAttrs.getBoolean(1, false);
        styledAttrs.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An existing tint from the attributes or from code takes precedence; theme colors are
        // only applied when no tint list is set.
        if (this.useThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Cached after the first build, so later theme changes are not picked up. Each color is
        // layered over the surface color: checked uses the activated color at full alpha,
        // unchecked onSurface at 0.54, and both disabled states onSurface at 0.38.
        if (this.tintList == null) {
            int colorResolve = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorResolve2 = MaterialColors.getColor(this, com.lorririx.smaplusbinamandiri.R.attr.colorOnSurface);
            int colorResolve3 = MaterialColors.getColor(this, com.lorririx.smaplusbinamandiri.R.attr.colorSurface);
            this.tintList = new ColorStateList(CHECK_STATES, new int[]{MaterialColors.layer(colorResolve3, colorResolve, 1.0f), MaterialColors.layer(colorResolve3, colorResolve2, 0.54f), MaterialColors.layer(colorResolve3, colorResolve2, 0.38f), MaterialColors.layer(colorResolve3, colorResolve2, 0.38f)});
        }
        return this.tintList;
    }

    public void setUseMaterialThemeColors(boolean useThemeColors) {
        this.useThemeColors = useThemeColors;
        // Passing false removes any tint, including one supplied through the attributes.
        CompoundButtonCompat.setButtonTintList(this, useThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
