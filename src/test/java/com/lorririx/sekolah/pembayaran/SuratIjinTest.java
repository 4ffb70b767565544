/*
 * Tests for submitting a leave letter with a photo: picking the photo from the file manager or the
 * camera, its scaling and rotation, the checks before posting, and the effect of a post on the
 * home screen's card for today's letter. A test ContentProvider serves PNGs written into the cache
 * dir under the external storage documents authority. The helpers drive one flow: photoMenu taps
 * the popup entry and returns the intent it started, pickFile answers that intent with a content
 * Uri, and post fills the description and confirms. The results are read back from the activity's
 * fields and from ActivityMain's static views and letter URL.
 */
package com.lorririx.sekolah.pembayaran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah.surat_ijin.ActivitySuratIjinAjuan;
import com.lorririx.sekolah.welcome.ActivityMain;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

public class SuratIjinTest extends AppTestBase {
    /**
     * The file manager's side of "Upload File": serves a picked file of the cache as a content Uri.
     * Closing a descriptor needs java.io opened to Robolectric, which the test JVM refuses: the app's
     * close reaches only a wrapper, and the opened descriptors are kept so none is finalized.
     */
    public static class PickedFiles extends ContentProvider {
        /**
         * pickFile registers the provider under this authority, so the Uri it builds resolves
         * here.
         */
        static final String AUTHORITY = "com.android.externalstorage.documents";
        /**
         * This list is static and never cleared, so it grows across the tests of one JVM; its last
         * element is always the descriptor opened most recently.
         */
        static final java.util.List<ParcelFileDescriptor> OPENED = new java.util.ArrayList<>();

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The Uri's last segment names a file in the cache dir; if that file is missing,
            // ParcelFileDescriptor.open throws FileNotFoundException.
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            OPENED.add(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            // The returned object wraps the descriptor that was just added, read back as the
            // list's last element.
            return new ParcelFileDescriptor(OPENED.get(OPENED.size() - 1)) {
                @Override
                public void close() {
                }
            };
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        /**
         * Every Uri reports image/png, the format that png() writes.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes, used both as the picked file and
     * as the camera shot.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Taps the photo button, then the menu entry: 0 the camera, 1 a file; returns what it started. */
    private static Intent photoMenu(ActivitySuratIjinAjuan activity, int item) {
        // The popup's listener is called directly through its shadow with the chosen item. The
        // intent returned is the one the activity started for a result, which the caller later
        // answers with receiveResult.
        activity.btnAddImg.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Picks a PNG of the given size through the file manager. */
    private static void pickFile(ActivitySuratIjinAjuan activity, int width, int height) throws Exception {
        Intent pick = photoMenu(activity, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file must exist and the provider must be set up before the result is delivered,
        // since the photo's size is checked right after this helper returns.
        java.nio.file.Files.write(new File(activity.getCacheDir(), "surat.png").toPath(), png(width, height));
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        Uri picked = Uri.parse("content://" + PickedFiles.AUTHORITY + "/document/surat.png");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Sets the description, presses post and confirms the dialog; the outcome comes later, so
     * callers poll for a toast or for finishing.
     */
    private static void post(ActivitySuratIjinAjuan activity, String keterangan) {
        activity.inpKeterangan.setText(keterangan);
        activity.btnPost.performClick();
        alertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aLetterWithAPickedFileReachesTheHomeCard() throws Exception {
        loginAndi();
        ActivityMain main = openHome();
        // Before any post, the home card for today's letter is GONE.
        assertEquals(View.GONE, ActivityMain.layoutIjinHariIni.getVisibility());
        ActivitySuratIjinAjuan activity = openFromMenu(main, "Surat Ijin", ActivitySuratIjinAjuan.class).get();

        pickFile(activity, 1600, 1200);
        // A 1600×1200 pick becomes 777×583: the longer side is set to 777 and the aspect ratio is
        // kept. Rotating then swaps the sides, making the width 583.
        assertEquals(777, activity.photo.getWidth());
        assertEquals(583, activity.photo.getHeight());
        assertEquals(View.INVISIBLE, activity.imgDummy.getVisibility());
        // The status shows the saved file's size in whole kilobytes, rounded down by the integer
        // division.
        assertEquals("Ukuran Foto " + new File(activity.imagePath).length() / 1024 + " KB", activity.lblStatus.getText().toString());
        activity.btnRotateImg.performClick();
        assertEquals(583, activity.photo.getWidth());

        // The spaces around the text are trimmed before sending, as the card's text shows.
        post(activity, "  Sakit flu, berobat ke puskesmas ");
        waitFor(activity::isFinishing);
        assertEquals("Surat ijin terkirim", toast());
        assertEquals(View.VISIBLE, ActivityMain.layoutIjinHariIni.getVisibility());
        assertEquals("Sakit flu, berobat ke puskesmas", ActivityMain.lblKetIjinHariIni.getText().toString());
        // the photo as sent: rotated
        BufferedImage sent = ImageIO.read(new URL(ActivityMain.suratIjinUrl));
        assertEquals(583, sent.getWidth());
        assertEquals(777, sent.getHeight());
    }

    @Test
    public void aCameraPhotoAndTheChecksBeforePosting() throws Exception {
        loginAndi();
        ActivitySuratIjinAjuan activity = Robolectric.buildActivity(ActivitySuratIjinAjuan.class).setup().get();
        // With no photo yet, both rotate and post refuse with a toast, and post checks for the
        // photo before it checks the description.
        activity.btnRotateImg.performClick();
        assertEquals("Belum Ada Foto !", toast());
        activity.btnPost.performClick();
        assertEquals("Pengajuan Surat Ijin Harus Disertai Foto !", toast());

        Intent camera = photoMenu(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera receives a FileProvider Uri as EXTRA_OUTPUT. The shot is supplied by
        // registering a stream for that Uri, so the result carries no data intent.
        assertEquals("com.lorririx.sekolah.fileprovider", output.getAuthority());
        byte[] shot = png(1200, 1600);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(shot));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.INVISIBLE, activity.imgDummy.getVisibility());
        assertTrue(activity.lblStatus.getText().toString().startsWith("Ukuran Foto "));
        // a second after the photo shows, a tap on it hides the bars
        idleFor(1000);
        long now = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart at the same point form a tap; the idle afterwards
        // lets lytTitle and lytDetail be hidden.
        activity.imgGambar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.imgGambar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idleFor(1000);
        assertEquals(View.GONE, activity.lytTitle.getVisibility());
        assertEquals(View.GONE, activity.lytDetail.getVisibility());

        // A description of only spaces is refused like an empty one.
        activity.inpKeterangan.setText("   ");
        activity.btnPost.performClick();
        assertEquals("Pengajuan Surat Ijin Harus Disertai Keterangan !", toast());
    }

    @Test
    public void aRefusedOrFailedPostKeepsTheScreen() throws Exception {
        // Bunga already sent today's letter
        loginBunga();
        homeOpenedBefore();
        ActivitySuratIjinAjuan activity = Robolectric.buildActivity(ActivitySuratIjinAjuan.class).setup().get();
        pickFile(activity, 600, 800);
        // a tall photo is limited by its height
        assertEquals(583, activity.photo.getWidth());
        assertEquals(777, activity.photo.getHeight());

        post(activity, "Ijin kedua");
        // The daily-limit refusal keeps the activity open with its photo, so the same letter can
        // be posted again at once.
        waitFor(() -> "Pengajuan surat ijin hanya boleh sekali sehari".equals(toast()));
        assertFalse(activity.isFinishing());

        setNodeServer(NO_SERVER);
        // With no server, the same post fails with a different toast and the screen again stays
        // open.
        post(activity, "Ijin kedua");
        waitFor(() -> "Koneksi Gagal, Silahkan ulangi".equals(toast()));
        assertFalse(activity.isFinishing());
    }
}
