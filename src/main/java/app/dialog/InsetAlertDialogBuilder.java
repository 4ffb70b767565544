/*
 * Builds AlertDialogs drawn on a Material shape background inset from the window edges, and adds
 * yes/no button helpers with fixed or given labels. The constructor wraps the context in the
 * Material alert dialog theme. From that theme it reads the four insets and sets the background's
 * fill colour and corner radius. create, which AlertDialog.Builder.show also calls, puts the inset
 * background on the window and a touch listener with the same insets on the decor view, so both
 * must be set up by the constructor first.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.lorririx.smaplusbinamandiri.R;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class InsetAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Physical left, top, right and bottom insets in pixels, after start and end have been mapped
     * for layout direction.
     */
    public final Rect insets;
    public MaterialShapeDrawable background;

    public InsetAlertDialogBuilder(Context context) {
        super(createThemedContext(context), R.style.MaterialAlertDialog_Background);

        Context context2 = getContext();
        Resources.Theme theme2 = context2.getTheme();

        // Start, top, end and bottom are read by their styleable names. Each falls back to the
        // mtrl dimen when the theme leaves it unset.
        TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(context2, null, com.google.android.material.R.styleable.MaterialAlertDialog, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        int insetStart = typedArray.getDimensionPixelSize(com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetStart, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = typedArray.getDimensionPixelSize(com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetTop, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd = typedArray.getDimensionPixelSize(com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetEnd, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = typedArray.getDimensionPixelSize(com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetBottom, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        typedArray.recycle();
        // Layout direction 1 is right to left, where start is on the right; with start 24 and end
        // 16 the rect gets left 16 and right 24.
        if (context2.getResources().getConfiguration().getLayoutDirection() == 1) {
            int temp = insetStart;
            insetStart = insetEnd;
            insetEnd = temp;
        }
        insets = new Rect(insetStart, insetTop, insetEnd, insetBottom);

        String canonicalName = InsetAlertDialogBuilder.class.getCanonicalName();
        // Surface colour of the themed context; the class name only labels the error raised if the
        // attribute is missing.
        int defaultColor = MaterialColors.getColor(context2, R.attr.colorSurface, canonicalName);
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(context2, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // Enables the elevation overlay, so the fill can be tinted by the elevation set in create.
        materialShapeDrawable.initializeElevationOverlay(context2);
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(defaultColor));
        // On API 28 and later, a dialogCornerRadius set in the theme as a non-negative dimension
        // replaces the corner size on all corners; otherwise the style's shape is kept.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue typedValue2 = new TypedValue();
            theme2.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue2, true);
            float dimension = typedValue2.getDimension(getContext().getResources().getDisplayMetrics());
            if (typedValue2.type == TypedValue.TYPE_DIMENSION) {
                if (dimension >= 0.0F) {
                    materialShapeDrawable.setShapeAppearanceModel(materialShapeDrawable.getShapeAppearanceModel().withCornerSize(dimension));
                }
            }
        }
        background = materialShapeDrawable;
    }

    // Applies the dialog style overlay, then the materialAlertDialogTheme when one is set.
    private static Context createThemedContext(Context context) {
        TypedValue theme = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
        int overlay;
        if (theme == null) {
            overlay = 0;
        } else {
            overlay = theme.data;
        }
        context = MaterialThemeOverlay.wrap(context, null, R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents);
        // Without a materialAlertDialogTheme, the overlay-wrapped context is returned as is.
        return overlay != 0
                ? new ContextThemeWrapper(context, overlay) : context;
    }

    @Override
    public final AlertDialog create() {
        AlertDialog alertDialog = super.create();
        Window window = alertDialog.getWindow();
        View decorView = window.getDecorView();
        // False when background is null, and then no elevation is set.
        if (background instanceof MaterialShapeDrawable) {
            background.setElevation(ViewCompat.getElevation(decorView));
        }
        // The InsetDrawable leaves the margins transparent, so the visible card is smaller than
        // the window.
        window.setBackgroundDrawable(new InsetDrawable(background, insets.left, insets.top, insets.right, insets.bottom));
        // Given the same insets, the listener can tell touches in the transparent margin apart
        // from touches on the card.
        decorView.setOnTouchListener(new InsetDialogOnTouchListener(alertDialog, insets));
        return alertDialog;
    }

    /**
     * Sets the negative button with a fixed label and the given listener.
     */
    public final void addNoButton(DialogInterface.OnClickListener onOk) {
        setNegativeButton("TIDAK", onOk);
    }

    /**
     * message is used as the positive button's label.
     */
    public final void addYesButton(String message, DialogInterface.OnClickListener onOk) {
        setPositiveButton(message, onOk);
    }
}
