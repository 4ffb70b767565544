/*
 * Builds the start side of a TextInputLayout as a horizontal LinearLayout holding a
 * CheckableImageButton for the start icon and a text view for the prefix, both set up from the
 * layout's TintTypedArray attributes. Its own visibility follows its children: updateVisibility
 * shows the container when the icon or the prefix is shown, then asks inputLayout to lay out
 * again. The prefix's paddings are copied from the input layout's EditText, using its start
 * padding only while the icon is hidden, and are recomputed on every measure pass.
 */
package app.textinput;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;


import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.lorririx.smaplusbinamandiri.R;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;

@SuppressLint("ViewConstructor")
public final class StartIconView extends LinearLayout {
    public final CheckableImageButton startIconView;
    @Nullable
    public View.OnLongClickListener startIconLongClickListener;

    public final TextInputLayout inputLayout;
    public final AppCompatTextView prefixTextView;
    public CharSequence prefixText;
    /**
     * Read only by updateVisibility: while true the prefix stays gone even with a non-null
     * prefixText.
     */
    public boolean prefixHidden;
    /**
     * Null when the attributes give no tint; this and startIconTintMode are passed as they are to
     * IconHelper.
     */
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;

    public StartIconView(TextInputLayout textInputLayout, TintTypedArray attributes) {
        super(textInputLayout.getContext());
        this.inputLayout = textInputLayout;
        // Starts gone; updateVisibility recomputes it from the children before the constructor
        // ends.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        // FrameLayout.LayoutParams pinning this view to the start edge at the parent's full
        // height.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        // Inflated with this as root but attachToRoot false, so it receives LinearLayout params,
        // which the margin code below casts; it becomes a child only at the end of the
        // constructor.
        startIconView =
                (CheckableImageButton)
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.design_text_input_start_icon, this, false);
        prefixTextView = new AppCompatTextView(getContext(), null);
        // At a font scale of 1.3 or more the icon's end margin is set to zero.
        if (MaterialResources.isFontScaleAtLeast1_3(getContext())) {
            MarginLayoutParams startIconViewLayoutParams = (MarginLayoutParams) startIconView.getLayoutParams();
            MarginLayoutParamsCompat.setMarginEnd(startIconViewLayoutParams, 0);
        }
        startIconView.setOnClickListener(null);
        // startIconLongClickListener is still null here, so this and the later setIconClickable
        // call both pass null.
        IconHelper.setIconClickable(startIconView, startIconLongClickListener);
        startIconLongClickListener = null;
        startIconView.setOnLongClickListener(null);
        IconHelper.setIconClickable(startIconView, null);
        if (attributes.hasValue(com.google.android.material.R.styleable.TextInputLayout_startIconTint)) {
            startIconTintList = MaterialResources.getColorStateList(getContext(), attributes, com.google.android.material.R.styleable.TextInputLayout_startIconTint);
        }
        if (attributes.hasValue(com.google.android.material.R.styleable.TextInputLayout_startIconTintMode)) {
            startIconTintMode = ViewUtils.parseTintMode(attributes.getInt(com.google.android.material.R.styleable.TextInputLayout_startIconTintMode, -1), null);
        }
        if (attributes.hasValue(com.google.android.material.R.styleable.TextInputLayout_startIconDrawable)) {
            setStartIconDrawable(attributes.getDrawable(com.google.android.material.R.styleable.TextInputLayout_startIconDrawable));
            if (attributes.hasValue(com.google.android.material.R.styleable.TextInputLayout_startIconContentDescription)) {
                CharSequence contentDescription = attributes.getText(com.google.android.material.R.styleable.TextInputLayout_startIconContentDescription);
                // Reference comparison: the description is set unless it is the very same
                // CharSequence object.
                if (startIconView.getContentDescription() != contentDescription) {
                    startIconView.setContentDescription(contentDescription);
                }
            }
            // Read only when a drawable attribute exists; checkable defaults to true when the
            // attribute is absent.
            startIconView.setCheckable(attributes.getBoolean(com.google.android.material.R.styleable.TextInputLayout_startIconCheckable, true));
        }
        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        ViewCompat.setAccessibilityLiveRegion(prefixTextView, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
        prefixTextView.setTextAppearance(attributes.getResourceId(com.google.android.material.R.styleable.TextInputLayout_prefixTextAppearance, 0));
        if (attributes.hasValue(com.google.android.material.R.styleable.TextInputLayout_prefixTextColor)) {
            prefixTextView.setTextColor(attributes.getColorStateList(com.google.android.material.R.styleable.TextInputLayout_prefixTextColor));
        }
        CharSequence prefixText = attributes.getText(com.google.android.material.R.styleable.TextInputLayout_prefixText);
        // An empty prefix is stored as null so updateVisibility hides it, while the view still
        // receives the raw text.
        this.prefixText = TextUtils.isEmpty(prefixText) ? null : prefixText;
        prefixTextView.setText(prefixText);

        // Runs before the children are added. It also calls inputLayout.requestLayout() on every pass.
        updateVisibility();
        addView(startIconView);
        addView(prefixTextView);
    }

    public final void setStartIconDrawable(@Nullable Drawable drawable) {
        startIconView.setImageDrawable(drawable);
        // With a drawable, tint is applied before the icon is shown and the drawable state
        // refreshed after; with null, the icon is hidden and its click, long-click and content
        // description are cleared.
        if (drawable != null) {
            IconHelper.applyIconTint(inputLayout, startIconView, startIconTintList, startIconTintMode);
            setStartIconVisible(true);
            IconHelper.refreshIconDrawableState(inputLayout, startIconView, startIconTintList);
        } else {
            setStartIconVisible(false);
            startIconView.setOnClickListener(null);
            IconHelper.setIconClickable(startIconView, startIconLongClickListener);
            startIconLongClickListener = null;
            startIconView.setOnLongClickListener(null);
            IconHelper.setIconClickable(startIconView, null);
            if (startIconView.getContentDescription() != null) {
                startIconView.setContentDescription(null);
            }
        }
    }

    public final void setStartIconVisible(boolean visible) {
        // Acts only on a real change, so repeating the current value skips the padding and layout
        // work.
        if ((startIconView.getVisibility() == VISIBLE) != visible) {
            startIconView.setVisibility(visible ? VISIBLE : GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    public final void updateVisibility() {
        // Example: icon gone, non-null prefixText and prefixHidden false make the prefix VISIBLE
        // and so the container VISIBLE; icon gone with null prefixText makes both GONE.
        int prefixVisibility = prefixText == null || prefixHidden ? GONE : VISIBLE;
        setVisibility(startIconView.getVisibility() == VISIBLE || prefixVisibility == VISIBLE ? VISIBLE : GONE);
        prefixTextView.setVisibility(prefixVisibility);
        inputLayout.requestLayout();
    }

    public final void updatePrefixPadding() {
        TextView editText = inputLayout.getEditText();
        // Until the input layout has an EditText there is nothing to copy, so the prefix keeps its
        // current padding.
        if (editText == null) {
            return;
        }
        int padding;
        // With the icon shown the prefix starts flush after it; otherwise it takes the EditText's
        // start padding.
        if (startIconView.getVisibility() != VISIBLE) {
            padding = ViewCompat.getPaddingStart(editText);
        } else {
            padding = 0;
        }
        // Top and bottom follow the EditText's compound paddings; the end uses the
        // material_input_text_to_prefix_suffix_padding dimension.
        ViewCompat.setPaddingRelative(
                prefixTextView,
                padding,
                editText.getCompoundPaddingTop(),
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding),
                editText.getCompoundPaddingBottom());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshed after every measure so the prefix follows later changes to the EditText's
        // paddings.
        updatePrefixPadding();
    }
}
