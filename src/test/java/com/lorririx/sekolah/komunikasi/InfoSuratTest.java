/*
 * Tests of the school info list and the notification letter list for the logged-in student. Each
 * screen is built, waited on with loaded, and its rows are checked for title, date and the "new"
 * badge. Clicking a row clears its badge and starts the web viewer with that row's id in the
 * intent. The last test covers retrying after no connection, after an empty answer and after an
 * error status. The badge helper reads attached children, so a row index means a laid-out child,
 * not an adapter position.
 */
package com.lorririx.sekolah.komunikasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;
import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoSuratTest extends AppTestBase {
    /**
     * Returns a View visibility constant: VISIBLE means unread, GONE means read.
     */
    private static int badge(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.txt_new).getVisibility();
    }

    @Test
    public void infoSekolahListsTheClassesCurrentItemsAndOpensOneWhichStaysRead() throws Exception {
        loginAndi();
        ActivityInfoSekolah info = Robolectric.buildActivity(ActivityInfoSekolah.class).setup().get();
        RecyclerView list = loaded(info).findViewById(R.id.recyclerView);
        // the current items for XI IPA 1 and the whole school, newest first, all new
        assertEquals(3, list.getChildCount());
        assertEquals("Libur Semester Ganjil 2026/2027", text(list.getChildAt(0), R.id.txt_title));
        assertEquals("14-12-2026 08:00", text(list.getChildAt(0), R.id.txt_tgl));
        assertEquals("Class Meeting XI IPA 1", text(list.getChildAt(1), R.id.txt_title));
        assertEquals(View.VISIBLE, badge(list, 0));

        list.getChildAt(0).findViewById(R.id.lyt_data).performClick();
        assertEquals(View.GONE, badge(list, 0));
        // peekNextStartedActivity leaves the intent in the queue, so the following next call can
        // still pick up the same started viewer.
        assertEquals("INF01", shadowOf(info).peekNextStartedActivity().getStringExtra("id_info"));
        ActivityWebViewer viewer = next(info, ActivityWebViewer.class);
        assertTrue(html(viewer).contains("Libur semester ganjil dimulai Senin, 21 Desember 2026"));
        // An info item's page offers the image download button; a letter's page offers the file
        // download button instead (see the second test).
        assertEquals(View.VISIBLE, viewer.downloadImageButton.getVisibility());

        // A new activity instance reloads the list, so the cleared first badge shows that the read
        // mark outlives the first screen; the second row stays unread.
        RecyclerView again = loaded(Robolectric.buildActivity(ActivityInfoSekolah.class).setup().get()).findViewById(R.id.recyclerView);
        assertEquals(View.GONE, badge(again, 0));
        assertEquals(View.VISIBLE, badge(again, 1));
    }

    @Test
    public void suratPemberitahuanShowsTheReadAndUnreadLettersAndOpensOne() throws Exception {
        loginAndi();
        ActivitySuratPemberitahuan surat = Robolectric.buildActivity(ActivitySuratPemberitahuan.class).setup().get();
        // Rows are checked by index: row 1 is unread and row 2 is already read.
        RecyclerView list = loaded(surat).recyclerView;
        assertEquals(3, list.getChildCount());
        assertEquals("Undangan Rapat Orang Tua/Wali Siswa", text(list.getChildAt(1), R.id.txt_title));
        assertEquals("10-12-2026 09:00", text(list.getChildAt(1), R.id.txt_tgl));
        assertEquals(View.VISIBLE, badge(list, 1));
        assertEquals(View.GONE, badge(list, 2)); // the class letter, read on 4 December

        list.getChildAt(1).findViewById(R.id.lyt_data).performClick();
        // This is peeked, not taken, so next(surat, ...) still finds the started viewer.
        Intent opened = shadowOf(surat).peekNextStartedActivity();
        assertEquals("surat_pemberitahuan", opened.getStringExtra("jenis_data"));
        assertEquals("SP01", opened.getStringExtra("id_surat"));
        ActivityWebViewer viewer = next(surat, ActivityWebViewer.class);
        assertTrue(html(viewer).contains("Kepada Yth. Orang tua/wali Andi Pratama"));
        assertEquals(View.VISIBLE, viewer.downloadFileButton.getVisibility());
    }

    @Test
    public void withoutAConnectionBothListsRetryAndAnEmptyListShowsTheNoDataLabel() throws Exception {
        loginAndi();
        // The node server is switched off before either screen is built, so both first loads fail.
        setNodeServer(NO_SERVER);
        ActivityInfoSekolah info = Robolectric.buildActivity(ActivityInfoSekolah.class).setup().get();
        ActivitySuratPemberitahuan surat = Robolectric.buildActivity(ActivitySuratPemberitahuan.class).setup().get();
        // Advancing by LOAD_DELAY lets the screens' delayed loads run before waitFor checks the
        // no-connection layouts.
        idleFor(LOAD_DELAY);
        waitFor(() -> info.layoutNoConnection.getVisibility() == View.VISIBLE
                && surat.noConnectionLayout.getVisibility() == View.VISIBLE);

        // back online in February: every info item has passed, the letters are there
        setNodeServer(server.nodeUrl());
        // The property is set before the retry, so the reload is the first request to see the new
        // date.
        System.setProperty("sekolah.server_date", "2027-02-01");
        info.btnCobaLagi.performClick();
        waitFor(() -> info.layoutDataAvailable.getVisibility() == View.VISIBLE);
        // An empty answer still counts as loaded: the data layout shows and the no-data label
        // inside it shows too.
        assertEquals(View.VISIBLE, info.lblNoData.getVisibility());
        assertEquals(View.GONE, info.layoutNoConnection.getVisibility());
        surat.retryButton.performClick();
        waitFor(() -> surat.dataLayout.getVisibility() == View.VISIBLE);
        // The letters come back, so their no-data label stays hidden.
        assertEquals(View.GONE, surat.noDataLabel.getVisibility());

        // an answer with an error status offers the retry as well
        setRefusingNodeServer();
        // Both retries are clicked before the single wait, so the two failing reloads run side by
        // side.
        info.btnCobaLagi.performClick();
        surat.retryButton.performClick();
        waitFor(() -> info.layoutNoConnection.getVisibility() == View.VISIBLE
                && surat.noConnectionLayout.getVisibility() == View.VISIBLE);
    }
}
