package ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.lorririx.smaplusbinamandiri.R;

/**
 * Custom toast.
 */
@SuppressLint("InflateParams")
public final class AppToast {

    /**
     * Written only when singleToast is false; each later createToast then cancels the toast held
     * here before storing its own.
     */
    public static Toast currentToast = null;       //untuk disimpan di cache supaya tidak terjadi penumpukan toast
    /**
     * These statics are read on every createToast call, so a change affects toasts built
     * afterwards, not ones already returned.
     */
    public static Typeface typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);   //default font
    public static int textSize = 16;               //default text size dalam sp
    public static boolean tintIcon = true;         //menentukan icon ikut terpengaruh warna text atau tidak
    public static boolean singleToast = true;      //toast tanpa pergantian cancel otomatis

    /**
     * Membuat dan menyetting toast.
     *
     * @param context      context
     * @param text         text
     * @param icon         drawable icon
     * @param bgColor      bacground color
     * @param textColor    text color
     * @param duration     durasi, gunakan {@link Toast#LENGTH_LONG} atau {@link Toast#LENGTH_SHORT}
     * @param withIcon     ditampilkan icon atau tidak
     * @return Toast
     */
    @SuppressLint("ShowToast")
    public static Toast createToast(Context context, String text, Drawable icon, @ColorInt int bgColor, @ColorInt int textColor, int duration, boolean withIcon) {
        // The toast's own text stays empty; the message is shown through the custom view set on it
        // below.
        Toast toast = Toast.makeText(context, "", duration);

        //inflate layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.toast_layout, null); //no parent

        //asosiasi viev
        ImageView iconView = customView.findViewById(R.id.toast_icon);
        TextView textView = customView.findViewById(R.id.toast_text);

        //set background dengan warna baru
        Drawable background = (NinePatchDrawable) AppCompatResources.getDrawable(context, R.drawable.toast_frame); //ambil background

        // SRC_IN keeps the background's shape and alpha and replaces its colour with bgColor.
        background.setColorFilter(bgColor, PorterDuff.Mode.SRC_IN); //set warna baru
        customView.setBackground(background); //set background ke view utama

        //tampilkan icon
        if (withIcon) {
            // withIcon true requires a non-null icon; createNormal passes null only together with
            // withIcon false.
            if (icon == null) {
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }

            // With tintIcon on, SRC_IN recolours the icon to textColor while keeping its outline.
            if (tintIcon) {

                //warna icon akan sama dengan warna text
                icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            }
            iconView.setBackground(icon);
        } else {
            // GONE rather than INVISIBLE, so no empty space is left beside the text.
            iconView.setVisibility(View.GONE);
        }

        //set teks, warna, font
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTypeface(typeface);
        // textSize is in sp, so it follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        //set toast
        toast.setView(customView); // Toast baru dengan view yang sudah dimodifikasi

        // With singleToast true, currentToast is left untouched and nothing is cancelled here.
        if (!singleToast) {
            if (currentToast != null) {
                currentToast.cancel();
            }

            currentToast = toast;
        }

        // Returned without being shown; the caller must call show().
        return toast;
    }

    /**
     * Membuat toast error.
     *
     * @param duration durasi, gunakan {@link Toast#LENGTH_LONG} atau {@link Toast#LENGTH_SHORT}
     * @param context  context
     * @param text     text
     */
    public static Toast createError(int duration, Context context, String text) {
        // Error toast: the duration is chosen by the caller and the icon is always shown.
        return createToast(context, text,
                AppCompatResources.getDrawable(context, R.drawable.ic_toast_error),
                ContextCompat.getColor(context, R.color.errorColor),
                ContextCompat.getColor(context, R.color.defaultTextColor),
                duration, true);
    }

    /**
     * Membuat toast success.
     *
     * @param context context
     * @param text    text
     */
    public static Toast createSuccess(Context context, String text) {
        // Success toast: the duration is fixed to LENGTH_SHORT.
        return createToast(context, text,
                AppCompatResources.getDrawable(context, R.drawable.ic_toast_success),
                ContextCompat.getColor(context, R.color.successColor),
                ContextCompat.getColor(context, R.color.defaultTextColor), Toast.LENGTH_SHORT, true);
    }

    /**
     * Membuat toast normal tanpa icon.
     *
     * @param duration durasi, gunakan {@link Toast#LENGTH_LONG} atau {@link Toast#LENGTH_SHORT}
     * @param context  context
     * @param text     text
     */
    public static Toast createNormal(int duration, Context context, String text) {
        return createToast(context, text,
                null,
                ContextCompat.getColor(context, R.color.normalColor),
                ContextCompat.getColor(context, R.color.defaultTextColor), duration, false);
    }
}
