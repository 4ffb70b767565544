package app.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.lorririx.smaplusbinamandiri.R;

/**
 * Utilitas untuk menerapkan overlay tema (theme overlay) pada View berdasarkan atribut XML.
 */
public final class ThemeOverlays {

    /** Atribut tema: android:theme dan theme. */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    /** Atribut materialThemeOverlay. */
    public static final int[] materialOverlayAttrs = {com.lorririx.smaplusbinamandiri.R.attr.materialThemeOverlay};

    /**
     * Menerapkan overlay theme dari AttributeSet ke konteks.
     *
     * @param context      Konteks asal.
     * @param attrs        AttributeSet yang mungkin berisi materialThemeOverlay.
     * @param defStyleAttr Default style attribute.
     * @param defStyleRes  Default style resource.
     * @return Konteks baru (wrapped) jika ada overlay baru, atau konteks asli
     *         jika overlay yang sama sudah atau tidak diterapkan.
     */
    public static Context applyThemeOverlay(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        // Ambil attribute materialThemeOverlay dari AttributeSet.
        TypedArray overlayArray = context.obtainStyledAttributes(
                attrs,
                materialOverlayAttrs,
                defStyleAttr,
                defStyleRes);
        // A resource id of 0 means the attribute is absent. It is treated as "no overlay", and the
        // original context is returned. The array is recycled right after this one read.
        int themeOverlayId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();

        // Cek apakah konteks sudah memiliki overlay yang sama.
        boolean isCompatThemeOverlay =
                (context instanceof ContextThemeWrapper)
                        && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;

        // Jika ada overlay baru dan belum diterapkan.
        if (themeOverlayId != 0 && !isCompatThemeOverlay) {
            // Buat wrapper baru.
            ContextThemeWrapper wrapper =
                    new ContextThemeWrapper(context, themeOverlayId);

            // Terapkan juga android:theme atau theme dari AttributeSet.
            TypedArray baseTheme = context.obtainStyledAttributes(attrs, themeAttrs);
            // Indexes follow the order of themeAttrs. Index 0 is android:theme; index 1 is read
            // only as a fallback when android:theme is unset.
            int baseThemeId = baseTheme.getResourceId(0, 0);
            int baseThemeFallback = baseTheme.getResourceId(1, 0);
            baseTheme.recycle();

            if (baseThemeId == 0) {
                baseThemeId = baseThemeFallback;
            }
            if (baseThemeId != 0) {
                // This style is applied with force=true after the overlay, so the view's own theme
                // wins for any attribute both of them set.
                wrapper.getTheme().applyStyle(baseThemeId, true);
            }
            // Wrapping happens only for a non-zero overlay that is not already the theme id of a
            // ContextThemeWrapper context, so identical wrappers do not stack.
            return wrapper;
        }

        // Jika tidak ada perubahan, kembalikan konteks asli.
        return context;
    }
}
