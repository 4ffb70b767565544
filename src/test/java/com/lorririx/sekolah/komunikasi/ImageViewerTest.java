package com.lorririx.sekolah.komunikasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorririx.sekolah._viewer.ActivityImageViewer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageViewerTest extends CommTestBase {
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, 100, 0));
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    @Test
    public void aGalleryPictureShowsItsCaptionZoomsAndATapTogglesTheCaption() throws Exception {
        // the extras the home gallery passes
        Intent intent = new Intent(context(), ActivityImageViewer.class).putExtra("title_image", "Juara Futsal")
                .putExtra("desc_image", "Tim futsal sekolah juara 1 tingkat kabupaten.").putExtra("tgl_image", "")
                .putExtra("url_image", server.fileUrl("gallery_2.png"));
        ActivityImageViewer viewer = Robolectric.buildActivity(ActivityImageViewer.class, intent).setup().get();
        waitFor(() -> viewer.imageView.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, viewer.progressBar.getVisibility());
        assertEquals("Juara Futsal", viewer.titleView.getText().toString());
        assertEquals("Tim futsal sekolah juara 1 tingkat kabupaten.", viewer.descriptionView.getText().toString());
        assertEquals(View.GONE, viewer.dateView.getVisibility());

        // a double tap zooms in
        tap(viewer.imageView);
        idle(100);
        tap(viewer.imageView);
        idle(1000);
        assertTrue(String.valueOf(viewer.photoViewAttacher.getScale()), viewer.photoViewAttacher.getScale() > 1.5f);

        // a single tap hides the caption, the next shows it again
        tap(viewer.imageView);
        idle(1000);
        assertEquals(View.GONE, viewer.titleLayout.getVisibility());
        tap(viewer.imageView);
        idle(1000);
        assertEquals(View.VISIBLE, viewer.titleLayout.getVisibility());
    }

    @Test
    public void withoutExtrasTheViewerSaysSoAndCloses() {
        ActivityImageViewer viewer = Robolectric.buildActivity(ActivityImageViewer.class).setup().get();
        assertEquals("Undefine Intent Extra", toast());
        assertTrue(viewer.isFinishing());
    }
}
