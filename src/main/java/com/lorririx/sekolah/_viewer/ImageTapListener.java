/*
 * Toggles ActivityImageViewer's titleLayout on each tap on the image: visible becomes GONE, and
 * anything else becomes VISIBLE.
 */
package com.lorririx.sekolah._viewer;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the zoomable image shows or hides the caption panel (title, date, description), so the
 * picture can be seen whole.
 */
public class ImageTapListener implements PhotoViewAttacher.OnViewTapListener {
    public final ActivityImageViewer activity;

    public ImageTapListener(ActivityImageViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (activity.titleLayout.getVisibility() == View.VISIBLE) {
            // GONE rather than INVISIBLE takes the panel out of the layout, so it uses no space
            // while hidden.
            activity.titleLayout.setVisibility(View.GONE);
        } else {
            activity.titleLayout.setVisibility(View.VISIBLE);
        }
    }
}
