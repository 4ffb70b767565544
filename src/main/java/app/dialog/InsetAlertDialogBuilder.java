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

import i.c_2;
import j0.y;
import s4.m;
import y4.f_2;

/**
 * An AlertDialog builder that draws its own shaped background, inset from the window edges by
 * themed dimensions.
 */
public final class InsetAlertDialogBuilder extends AlertDialog.Builder {

    public final Rect insets;
    public f_2 background;

    public InsetAlertDialogBuilder(Context context) {
        // The themed context must exist before the superclass is built, so it comes from a static
        // helper.
        super(createThemedContext(context), R.style.MaterialAlertDialog_Background);

        Context context2 = this.a.a;
        Resources.Theme theme2 = context2.getTheme();

        // Indexes 2, 3, 1 and 0 are read as start, top, end and bottom. Each falls back to the
        // mtrl dimen when the theme leaves it unset.
        TypedArray typedArray = m.d(context2, null, b1.a_2.C, com.karumi.dexter.R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        int insetStart = typedArray.getDimensionPixelSize(2, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = typedArray.getDimensionPixelSize(3, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd = typedArray.getDimensionPixelSize(1, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = typedArray.getDimensionPixelSize(0, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // The array must not be read after recycle.
        typedArray.recycle();
        // Layout direction 1 is right-to-left, so start and end swap to get left and right. For
        // example, start 24 and end 16 become left 16 and right 24.
        if (context2.getResources().getConfiguration().getLayoutDirection() == 1) {
            int temp = insetStart;
            insetStart = insetEnd;
            insetEnd = temp;
        }
        insets = new Rect(insetStart, insetTop, insetEnd, insetBottom);

        String canonicalName = InsetAlertDialogBuilder.class.getCanonicalName();
        int defaultColor = v4.b_2.b(R.attr.colorSurface, context2, canonicalName);
        f_2 materialShapeDrawable = new f_2(context2, null, com.karumi.dexter.R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        materialShapeDrawable.i(context2);
        materialShapeDrawable.k(ColorStateList.valueOf(defaultColor));
        // dialogCornerRadius exists from API 28. Only a dimension value of zero or more replaces
        // the shape's corners.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue typedValue2 = new TypedValue();
            theme2.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue2, true);
            float dimension = typedValue2.getDimension(this.a.a.getResources().getDisplayMetrics());
            if (typedValue2.type == TypedValue.TYPE_DIMENSION) {
                if (dimension >= 0.0F) {
                    materialShapeDrawable.setShapeAppearanceModel(materialShapeDrawable.m.a.d(dimension));
                }
            }
        }
        background = materialShapeDrawable;
    }

    // Applies the dialog style overlay, then the materialAlertDialogTheme when one is set.
    private static Context createThemedContext(Context context) {
        TypedValue theme = v4.b_2.a(context, R.attr.materialAlertDialogTheme);
        int overlay;
        if (theme == null) {
            // An overlay of 0 means no theme, so the context is returned without wrapping.
            overlay = 0;
        } else {
            overlay = theme.data;
        }
        context = d5.a_2.a(context, null, com.karumi.dexter.R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents);
        return overlay != 0
                ? new c_2(context, overlay) : context;
    }

    @Override
    public final AlertDialog create() {
        AlertDialog alertDialog = super.create();
        Window window = alertDialog.getWindow();
        View decorView = window.getDecorView();
        f_2 drawable = background;
        // This check passes whenever background is non-null.
        if (drawable instanceof f_2) {
            drawable.j(y.i_2.i(decorView));
        }
        // The drawable is padded by the insets, so the dialog shows margins inside its window.
        window.setBackgroundDrawable(new InsetDrawable(background, insets.left, insets.top, insets.right, insets.bottom));
        // The touch listener gets the same insets as the background drawable.
        decorView.setOnTouchListener(new o4.a_2(alertDialog, insets));
        return alertDialog;
    }

    public final void addNoButton(DialogInterface.OnClickListener onOk) {
        // The negative label is always "TIDAK", and only the listener varies.
        this.a.i = "TIDAK";
        this.a.j = onOk;
    }

    public final void addYesButton(String message, DialogInterface.OnClickListener onOk) {
        this.a.g = message;
        this.a.h = onOk;
    }
}
