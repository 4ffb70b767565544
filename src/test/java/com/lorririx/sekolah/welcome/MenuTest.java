package com.lorririx.sekolah.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.lorririx.smaplusbinamandiri.R;

import java.time.Duration;

import model.MenuItem2;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MenuTest extends HomeScreenBase {

    private static View badge(ActivityMain main, String title) {
        return cell(main, title).findViewById(R.id.sign_notif);
    }

    @Test
    public void eachMenuItemOpensItsScreenAndClearsItsBadge() throws Exception {
        loginAndi();
        server.data.getJSONObject("sekolah").getJSONObject("menu").put("en_kenaikan_kelas", "Y").put("en_kelulusan_siswa", "Y");
        prefs().putBoolean("adaNotif_jadwal", true);
        ActivityMain.urlPpdb = "";
        ActivityMain main = openHome();
        assertEquals(View.VISIBLE, badge(main, "Jadwal").getVisibility());

        StringBuilder opened = new StringBuilder();
        for (MenuItem2 item : main.menuItems) {
            cell(main, item.title).findViewById(R.id.card_menu).performClick();
            ShadowActivity.IntentForResult screen = shadowOf(main).peekNextStartedActivityForResult();
            assertEquals(99, screen.requestCode);
            if (item.key.equals("menu_ppdb")) assertEquals(server.fileUrl("ppdb.html"), screen.intent.getStringExtra("url_ppdb"));
            opened.append(started(main)).append(", ");
        }
        assertEquals("ActivityPresensiKelas, ActivityPresensiMapel, ActivityJalraVel, ActivitySuratIjinAjuan, "
                + "ActivityNilaiMapel, ActivityNilaiEkstra, ActivityJadwal, ActivityCatatanPoin, "
                + "ActivityCatatanPembayaran, ActivityWebViewer kaldik, ActivityWebViewer kenaikan_kelas, "
                + "ActivityWebViewer kelulusan_siswa, ActivityWebViewer ppdb, ", opened.toString());
        assertFalse(prefs().getBoolean("adaNotif_jadwal", true));
        // back on the home screen the grid is redrawn without the badge
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> badge(main, "Jadwal").getVisibility() == View.GONE);
    }

    @Test
    public void badgesFollowTheReloadFlagsAndTheTopButtonsOpenTheirScreens() throws Exception {
        loginAndi();
        ActivityMain main = openHome();
        String[] keys = {"kritik_saran", "surat_pemberitahuan", "info_sekolah", "icon_notif", "nilai_mapel"};
        for (String key : keys) prefs().putBoolean("adaNotif_" + key, true);
        for (String key : new String[] {"komunikasi", "icon_notif", "menu"}) prefs().putBoolean("Reload_" + key, true);
        waitFor(() -> badge(main, "Nilai Mapel").getVisibility() == View.VISIBLE);
        for (View badge : new View[] {main.notifKritikSaran, main.notifSuratPemberitahuan, main.notifInfoSekolah,
                main.notifNotifikasi}) assertEquals(View.VISIBLE, badge.getVisibility());

        StringBuilder opened = new StringBuilder();
        for (View button : new View[] {main.btnKritikSaran, main.btnSuratPemberitahuan, main.btnInfoSekolah, main.btnNotifikasi}) {
            button.performClick();
            opened.append(started(main)).append(", ");
        }
        assertEquals("ActivityKritikSaran, ActivitySuratPemberitahuan, ActivityInfoSekolah, ActivityNotifikasi, ",
                opened.toString());
        for (int i = 0; i < 4; i++) assertFalse(keys[i], prefs().getBoolean("adaNotif_" + keys[i], true));
    }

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(touring(first));
        assertTrue(prefs().getBoolean("btn_kritik_saran", false) && prefs().getBoolean("btn_opsi", false));
        ActivityMain main = openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(touring(main));

        main.onBackPressed();
        assertEquals("Tekan sekali lagi untuk mengakhiri aplikasi", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
