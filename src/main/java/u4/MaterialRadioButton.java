package u4;

import a2.MaterialColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.u_2;

import com.karumi.dexter.R;

import b1.StyleableAttrs;

import app.style.ThemeOverlays;

import n0.CompoundButtonTint;

import s4.StyledAttributes;

import v4.ColorStateListResolver;

/**
 * Radio button whose tint can come from the styled attribute at index 0 or from a list built from
 * the theme's colors.
 */
public final class MaterialRadioButton extends u_2 {
    /**
     * The rows run enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked. Their
     * order must match the color array built in getMaterialThemeColorsTintList.
     */
    public static final int[][] CHECK_STATES = {{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList tintList;
    public boolean useThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(ThemeOverlays.applyThemeOverlay(context, attrs, R.attr.radioButtonStyle, com.lorririx.smaplusbinamandiri.R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        Context context2 = getContext();
        TypedArray styledAttrs = StyledAttributes.obtainStyledAttributes(context2, attrs, StyleableAttrs.materialRadioButton, R.attr.radioButtonStyle, com.lorririx.smaplusbinamandiri.R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        if (styledAttrs.hasValue(0)) {
            CompoundButtonTint.setTint(this, ColorStateListResolver.resolve(context2, styledAttrs, 0));
        }
        // Index 1 is the theme-colors flag. It defaults to false, so the tint stays as set above
        // unless the style enables it.
        this.useThemeColors = styledAttrs.getBoolean(1, false);
        // The TypedArray is recycled only after both indices are read.
        styledAttrs.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint already set, from index 0 or by code, wins over the theme colors.
        if (this.useThemeColors && CompoundButtonTint.getTint(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built once and cached, so later theme changes are not picked up.
        if (this.tintList == null) {
            int colorResolve = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorResolve2 = MaterialColors.getColor(this, com.lorririx.smaplusbinamandiri.R.attr.colorOnSurface);
            int colorResolve3 = MaterialColors.getColor(this, com.lorririx.smaplusbinamandiri.R.attr.colorSurface);
            // The two disabled entries get identical arguments, so checked and unchecked look the
            // same when disabled.
            this.tintList = new ColorStateList(CHECK_STATES, new int[]{MaterialColors.n(1.0f, colorResolve3, colorResolve), MaterialColors.n(0.54f, colorResolve3, colorResolve2), MaterialColors.n(0.38f, colorResolve3, colorResolve2), MaterialColors.n(0.38f, colorResolve3, colorResolve2)});
        }
        return this.tintList;
    }

    public void setUseMaterialThemeColors(boolean useThemeColors) {
        this.useThemeColors = useThemeColors;
        // Passing false clears the tint to null. It does not restore an earlier tint.
        CompoundButtonTint.setTint(this, useThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
