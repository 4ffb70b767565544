/*
 * Checks the student's home grid and top bar under Robolectric: each menu cell and top button
 * starts its screen, pushes raise badges that a visit clears, the guided tour runs once, and two
 * quick back presses exit. Each test logs in first, then opens the home through the shared base
 * and reads the views that ActivityMain exposes as fields.
 */
package com.lorririx.sekolah.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.lorririx.sekolah.AppTestBase;
import com.lorririx.smaplusbinamandiri.R;

import model.MenuItem2;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MenuTest extends AppTestBase {

    /**
     * The badge is the sign_notif view inside one menu cell, found by the cell's title.
     */
    private static View badge(ActivityMain main, String title) {
        return menuCell(main, title).findViewById(R.id.sign_notif);
    }

    @Test
    public void eachMenuItemOpensItsScreenAndClearsItsBadge() throws Exception {
        loginAndi();
        // Turning on the two optional entries in the server's data before the home opens puts all
        // thirteen items in the grid, which the expected list below relies on.
        server.data.getJSONObject("sekolah").getJSONObject("menu").put("en_kenaikan_kelas", "Y").put("en_kelulusan_siswa", "Y");
        // Pushed before the home opens, so the Jadwal badge is already there when the grid is
        // first drawn.
        push("jadwal", "Jadwal Baru", "2026-12-15 06:00:00", null);
        ActivityMain main = openHome();
        assertEquals(View.VISIBLE, badge(main, "Jadwal").getVisibility());

        StringBuilder opened = new StringBuilder();
        // Holds the last started screen, whose result is fed back after the loop.
        ShadowActivity.IntentForResult screen = null;
        for (MenuItem2 item : main.menuItems) {
            menuCell(main, item.title).findViewById(R.id.card_menu).performClick();
            screen = shadowOf(main).getNextStartedActivityForResult();
            // Every menu screen is started for a result with request code 99; that result is what
            // brings the home back to redraw the grid.
            assertEquals(99, screen.requestCode);
            opened.append(startedScreen(screen.intent, "jenis_data", "url_ppdb")).append(", ");
        }
        assertEquals("ActivityPresensiKelas, ActivityPresensiMapel, ActivityJalraVel, ActivitySuratIjinAjuan, "
                + "ActivityNilaiMapel, ActivityNilaiEkstra, ActivityJadwal, ActivityCatatanPoin, "
                + "ActivityCatatanPembayaran, ActivityWebViewer|kaldik, ActivityWebViewer|kenaikan_kelas, "
                + "ActivityWebViewer|kelulusan_siswa, ActivityWebViewer|ppdb|" + server.fileUrl("ppdb.html") + ", ", opened.toString());
        // back on the home screen the grid is redrawn without the badge
        shadowOf(main).receiveResult(screen.intent, Activity.RESULT_OK, null);
        // The result of one screen, here the last, is enough: the Jadwal badge goes because its
        // screen was opened earlier in the loop.
        waitFor(() -> badge(main, "Jadwal").getVisibility() == View.GONE);
    }

    @Test
    public void aPushRaisesTheHomeBadgesAndTheTopButtonsOpenTheirScreens() throws Exception {
        loginAndi();
        ActivityMain main = openHome();
        for (String key : new String[] {"kritik_saran", "surat_pemberitahuan", "info_sekolah", "nilai_mapel"}) {
            push(key, "Baru", "2026-12-15 09:00:00", null);
        }
        // The wait is on the grid badge of the last pushed key; after it the top-bar badges are
        // checked without waiting.
        waitFor(() -> badge(main, "Nilai Mapel").getVisibility() == View.VISIBLE);
        for (View badge : new View[] {main.notifKritikSaran, main.notifSuratPemberitahuan, main.notifInfoSekolah,
                main.notifNotifikasi}) assertEquals(View.VISIBLE, badge.getVisibility());

        StringBuilder opened = new StringBuilder();
        for (View button : new View[] {main.btnKritikSaran, main.btnSuratPemberitahuan, main.btnInfoSekolah, main.btnNotifikasi}) {
            button.performClick();
            opened.append(startedScreen(shadowOf(main).getNextStartedActivity())).append(", ");
        }
        assertEquals("ActivityKritikSaran, ActivitySuratPemberitahuan, ActivityInfoSekolah, ActivityNotifikasi, ",
                opened.toString());
    }

    /**
     * Looks only at the direct children of the decor view, where a TapTargetView sits while the
     * tour runs.
     */
    private static boolean touring(ActivityMain main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) return true;
        }
        return false;
    }

    @Test
    public void theTourShowsTheTopButtonsOnceAndBackTwiceWithinTwoSecondsExits() throws Exception {
        loginAndi();
        ActivityMain first = openHome();
        // The tour starts after a delay, so the clock is moved on before looking.
        idleFor(2000);
        assertTrue(touring(first));
        // A second home for the same student shows no tour, so it is shown only once.
        ActivityMain main = openHome();
        idleFor(2000);
        assertFalse(touring(main));

        // The clock is not moved between the two presses, so the second falls within the two
        // seconds.
        main.onBackPressed();
        assertEquals("Tekan sekali lagi untuk mengakhiri aplikasi", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
