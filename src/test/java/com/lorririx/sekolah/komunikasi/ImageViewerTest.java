/*
 * Robolectric tests of the image viewer screen. The first test opens the viewer from a home
 * gallery card and checks the caption fields, then checks that taps on the picture hide and show
 * the caption block. The second test starts the viewer with no intent extras and checks that it
 * reports this and closes. The tap helper sends a down event and then an up event at the same
 * point and time, then idles so that the viewer has handled the tap before the next assertion.
 */
package com.lorririx.sekolah.komunikasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah._viewer.ActivityImageViewer;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageViewerTest extends AppTestBase {
    /**
     * Both events use one timestamp and the point (100, 100), so the pair reads as a single short
     * tap, not a drag or a long press.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        idleFor(1000);
    }

    @Test
    public void aGalleryPictureShowsItsCaptionAndATapTogglesTheCaption() throws Exception {
        ActivityMain main = openHome();
        // Only the pager's attached children are scanned, so the matching card must already be
        // laid out; clicking it starts the viewer for that picture.
        for (int i = 0; i < main.viewPagerGallery.getChildCount(); i++) {
            View page = main.viewPagerGallery.getChildAt(i);
            if (text(page, R.id.txt_title_gallery).equals("Juara Futsal")) page.findViewById(R.id.card_gallery).performClick();
        }
        ActivityImageViewer viewer = next(main, ActivityImageViewer.class);
        waitFor(() -> viewer.imageView.getVisibility() == View.VISIBLE);
        // Once the picture shows, the progress bar is INVISIBLE, not GONE, so it still keeps its
        // space in the layout.
        assertEquals(View.INVISIBLE, viewer.progressBar.getVisibility());
        assertEquals("Juara Futsal", viewer.titleView.getText().toString());
        assertEquals("Tim futsal sekolah juara 1 tingkat kabupaten.", viewer.descriptionView.getText().toString());
        // This picture has no date, so the date view is removed from the layout (GONE) instead of
        // showing an empty text.
        assertEquals(View.GONE, viewer.dateView.getVisibility());

        // a tap hides the caption, the next shows it again
        tap(viewer.imageView);
        // The whole title block is hidden, not just the title text, so the description goes with
        // it.
        assertEquals(View.GONE, viewer.titleLayout.getVisibility());
        tap(viewer.imageView);
        assertEquals(View.VISIBLE, viewer.titleLayout.getVisibility());
    }

    @Test
    public void withoutExtrasTheViewerSaysSoAndCloses() {
        // The intent carries no extras, and setup() runs create through resume before the
        // assertions.
        ActivityImageViewer viewer = Robolectric.buildActivity(ActivityImageViewer.class).setup().get();
        assertEquals("Undefine Intent Extra", toast());
        assertTrue(viewer.isFinishing());
    }
}
