/*
 * A checkbox that can take Material theme colours for its button and can centre the button when it
 * has no text. The constructor wraps the context in a theme overlay, then reads an optional button
 * tint and the two flags from the LibMaterialCheckBox styleable. When the view is attached, it
 * applies the lazily built theme tint list only if a theme tint is wanted and no tint is set yet,
 * so an explicit tint wins. onDraw shifts the canvas and the background hotspot by the same
 * amount, so the button and its touch feedback stay aligned when centred.
 */
package materialcheckbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.lorririx.smaplusbinamandiri.R;

import androidx.core.widget.CompoundButtonCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.color.MaterialColors;
import app.style.ThemeOverlays;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.internal.ViewUtils;

public final class MaterialCheckBox extends AppCompatCheckBox{

    /**
     * The row order matches the colors array built in getMaterialThemeColorsTintList, and a
     * negated attribute means that state must be absent. All four enabled/checked combinations
     * have their own row, so every state gets a colour.
     */
    public static final int[][] ENABLED_CHECKED_STATES = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Defaults to true when the attribute is absent.
     */
    public boolean centerIfNoTextEnabled;
    public boolean useMaterialThemeColors;
    /**
     * Built on first use in getMaterialThemeColorsTintList and reused on later calls.
     */
    public ColorStateList defaultTintList;

    public MaterialCheckBox(Context context, AttributeSet attrs){
        super(
                ThemeOverlays.applyThemeOverlay(
                        context,
                        attrs,
                        R.attr.checkboxStyle,
                        com.lorririx.smaplusbinamandiri.R.style.Widget_MaterialComponents_CompoundButton_CheckBox
                ),
                attrs,
                R.attr.checkboxStyle
        );
        // Rebinds to the overlay-wrapped context, so the attributes below resolve against the
        // overlay theme and not against the context passed in.
        context = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context,
                attrs, R.styleable.LibMaterialCheckBox,
                R.attr.checkboxStyle,
                com.lorririx.smaplusbinamandiri.R.style.Widget_MaterialComponents_CompoundButton_CheckBox);

        // Index 0: button tint; the other two by name, as aapt orders them by attribute id
        if(attributes.hasValue(0)){
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, attributes, 0));
        }
        useMaterialThemeColors = attributes.getBoolean(R.styleable.LibMaterialCheckBox_useMaterialThemeColors, false);
        centerIfNoTextEnabled = attributes.getBoolean(R.styleable.LibMaterialCheckBox_centerIfNoTextEnabled, true);
        attributes.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint that is already set, whether from XML or from code, is left alone.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }
    @Override
    public final void onDraw(Canvas canvas) {
        // Centre the button drawable horizontally when there is no text
        if (centerIfNoTextEnabled && TextUtils.isEmpty(getText())) {
            final Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(this);
            if (buttonDrawable != null) {

                // The offset is half the free width, negated in RTL. With a width of 100 and a
                // drawable 40 wide it is (100-40)/2 = 30, or -30 in RTL, and integer division
                // drops any odd half pixel.
                int scaleOffset = ViewUtils.isLayoutRtl(this) ? -1 : 1;
                int translationOffset =
                        scaleOffset * ((getWidth() - buttonDrawable.getIntrinsicWidth()) / 2);

                // save and restoreToCount confine the translation to the super call, so later
                // drawing is not shifted.
                final int saveCount = canvas.save();
                canvas.translate(translationOffset, 0);
                super.onDraw(canvas);
                canvas.restoreToCount(saveCount);

                // The hotspot is moved by the same offset, so touch feedback appears over the
                // shifted button and not over its unshifted place.
                if (getBackground() != null) {
                    final Rect bounds = buttonDrawable.getBounds();
                    DrawableCompat.setHotspotBounds(
                            getBackground(),
                            bounds.left + translationOffset,
                            bounds.top,
                            bounds.right + translationOffset,
                            bounds.bottom);
                }
                // Returns here so that super.onDraw is not run a second time below.
                return;
            }
        }
        super.onDraw(canvas);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (defaultTintList == null) {
            int[][] states = ENABLED_CHECKED_STATES;
            int[] colors = new int[states.length];
            int colorPrimary =
                    MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, com.lorririx.smaplusbinamandiri.R.attr.colorSurface);
            int colorControlNormal =
                    MaterialColors.getColor(this, com.lorririx.smaplusbinamandiri.R.attr.colorOnSurface);

            // Checked and enabled uses the activated colour at full strength over surface.
            // Unchecked and enabled uses the on-surface colour at 0.54, and both disabled states
            // use it at 0.38, whether checked or not.
            colors[0] = MaterialColors.layer(colorSurface, colorPrimary, 1f);
            colors[1] = MaterialColors.layer(colorSurface, colorControlNormal, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorControlNormal, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorControlNormal, 0.38f);

            defaultTintList = new ColorStateList(states, colors);
        }
        return defaultTintList;
    }

    public void setCenterIfNoTextEnabled(boolean centerIfNoTextEnabled) {
        // Takes effect the next time the view is drawn.
        this.centerIfNoTextEnabled = centerIfNoTextEnabled;
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Turning the flag off sets the tint to null, which also clears a tint that came from XML.
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors?getMaterialThemeColorsTintList():null);
    }

}
