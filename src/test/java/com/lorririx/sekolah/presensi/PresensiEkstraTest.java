/*
 * Tests the extracurricular attendance screen and its recap screen. The attendance screen is a
 * pager with one tab per weekday of the picked day's week, and the recap has one tab per semester.
 * day() selects a tab, idles so it loads, and returns that fragment's view so texts() can flatten
 * it. The tests cover the default day, a day picked in a zone behind UTC, the leave card opening
 * the image viewer, a recap row opening its web detail page, turns that keep the picked day and
 * range, and the failure paths for a student with no extracurricular.
 */
package com.lorririx.sekolah.presensi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.presensi_ekstra.ActivityJalraVel;
import com.lorririx.sekolah.presensi_ekstra.ActivityJalraVelRekap;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.zalrarex.ZalraRexRecapFragment;

public class PresensiEkstraTest extends PresensiTestBase {
    private static View day(ActivityJalraVel ekstra, int tab) {
        ekstra.tabLayout.getTabAt(tab).select();
        idleFor(LOAD_DELAY);
        return ekstra.pagerAdapter.fragments.get(tab).getView();
    }

    @Test
    public void aTabPerDayWithTheStudentsExtracurriculars_andThePickedDay() throws Throwable {
        loginAndi();
        ActivityController<ActivityJalraVel> screen = openFromMenu(openHome(), "Presensi Ekstra", ActivityJalraVel.class);
        ActivityJalraVel ekstra = screen.get();
        // The adapter is only set once the week has loaded, so the titles and tabs can't be read
        // before this wait.
        waitFor(() -> ekstra.pagerAdapter != null);
        assertEquals("[Senin, Selasa, Rabu, Kamis, Jumat]", ekstra.pagerAdapter.titles.toString());
        assertEquals("Selasa, 15 Desember 2026", ekstra.dateButton.getText().toString());
        // The current item is the picked day's weekday: Tuesday is position 1 of the five titles.
        assertEquals(1, ekstra.viewPager.getCurrentItem());
        assertEquals("15 Desember 2026|Kalender Pendidikan|Class Meeting|Kelas Masuk|H|Hadir|13:00 - 14:30|Paduan Suara|Siti Nurhaliza, S.Sn.|Evaluasi pentas seni", texts(day(ekstra, 1)));

        // This zone is behind UTC, so reading the picker's UTC midnight as local time would land
        // on the day before. The selection must still equal the shown day, and picking the 2nd
        // must show Wednesday the 2nd.
        inZone("America/Los_Angeles", () -> {
            ekstra.dateButton.performClick();
            assertEquals(utc("2026-12-15"), datePicker(ekstra.getSupportFragmentManager()).getSelection());
            pickDays(ekstra.getSupportFragmentManager(), "2");
            waitFor(() -> ekstra.dateButton.getText().toString().equals("Rabu, 02 Desember 2026"));
        });
        // Picking a day moves the pager to its weekday, position 2. It also reloads the whole
        // week, which is why the Friday tab then shows the 4th.
        assertEquals(2, ekstra.viewPager.getCurrentItem());
        View rabu = day(ekstra, 2);
        assertEquals("02 Desember 2026|Acara keluarga di luar kota|Tidak Ada Data", texts(rabu));
        rabu.findViewById(R.id.lyt_ijin_hari_ini).performClick();
        // The leave card passes the viewer a title, the day with its weekday, and the letter's
        // file URL.
        assertEquals("ActivityImageViewer|Surat Ijin|02 Desember 2026 Rabu|" + server.fileUrl("ijin_sw1_20261202.png"),
                startedScreen(shadowOf(ekstra).getNextStartedActivity(), "title_image", "tgl_image", "url_image"));
        assertEquals("04 Desember 2026|H|Hadir|13:30 - 15:30|Pramuka|Hendra Gunawan, S.Or.|Kompas", texts(day(ekstra, 4)));

        // The turned screen rebuilds its adapter, so the test waits again. The picked day survives
        // the turn instead of falling back to the default.
        ActivityJalraVel turned = turn(screen);
        waitFor(() -> turned.pagerAdapter != null);
        assertEquals("Rabu, 02 Desember 2026", turned.dateButton.getText().toString());
        assertEquals("04 Desember 2026|H|Hadir|13:30 - 15:30|Pramuka|Hendra Gunawan, S.Or.|Kompas", texts(day(turned, 4)));
    }

    @Test
    public void theRecapPerPeriodAndExtracurricular_eachRowOpensItsDetailPage() throws Exception {
        loginAndi();
        ActivityJalraVel ekstra = openFromMenu(openHome(), "Presensi Ekstra", ActivityJalraVel.class).get();
        ekstra.rekapButton.performClick();
        ActivityController<ActivityJalraVelRekap> screen = nextScreen(ekstra, ActivityJalraVelRekap.class);
        ActivityJalraVelRekap rekap = screen.get();
        idleFor(LOAD_DELAY);
        assertEquals("[Semester Ganjil 2026/2027, Semester Genap 2026/2027]", rekap.pagerAdapter.titles.toString());
        ZalraRexRecapFragment ganjil = (ZalraRexRecapFragment) rekap.pagerAdapter.fragments.get(0);
        waitFor(() -> ganjil.recapItems.size() == 2);
        assertEquals("13 Juli 2026|18 Desember 2026", ganjil.startDateButton.getText() + "|" + ganjil.endDateButton.getText());
        assertEquals("Pramuka|Hendra Gunawan, S.Or.|H : 9|I : 0|S : 1|A : 0|TM : 1|PM : 0", texts(row(ganjil.recyclerView, 0)));

        row(ganjil.recyclerView, 0).performClick();
        ActivityWebViewer detail = next(rekap, ActivityWebViewer.class);
        // The row passes the viewer its data kind, the extracurricular's id and the tab's range as
        // ISO days. The detail page renders its heading from these.
        assertEquals("ActivityWebViewer|ekstra_rekap_detail|EK1|2026-07-13|2026-12-18",
                startedScreen(detail.getIntent(), "jenis_data", "id_ekstra", "tgl_presensi_awal", "tgl_presensi_akhir"));
        String html = html(detail);
        assertTrue(html, html.contains("<h5>Pramuka</h5>\n<p>Hendra Gunawan, S.Or.<br>Andi Pratama<br>13 Juli 2026 - 18 Desember 2026</p>"));

        ZalraRexRecapFragment turned = shownTab(turn(screen), 0);
        waitFor(() -> turned.recapItems.size() == 2);
        assertEquals("13 Juli 2026|18 Desember 2026", turned.startDateButton.getText() + "|" + turned.endDateButton.getText());
    }

    @Test
    public void withoutConnection_theDayScreenSaysSo_andTheRecapRetries_toNoData() throws Exception {
        loginAndi();
        openHome();
        // a student who takes no extracurricular
        loginAs("SW3", "Cahya Ramadhan", "KL1", "XI IPA 1");
        // With no server, the day screen only shows a toast; it has no retry panel to check.
        setNodeServer(NO_SERVER);
        Robolectric.buildActivity(ActivityJalraVel.class).setup();
        idleFor(LOAD_DELAY);
        waitFor(() -> "Koneksi Gagal, Cek Sambungan Internet".equals(toast()));

        ActivityJalraVelRekap rekap = Robolectric.buildActivity(ActivityJalraVelRekap.class).setup().get();
        idleFor(LOAD_DELAY);
        ZalraRexRecapFragment ganjil = (ZalraRexRecapFragment) rekap.pagerAdapter.fragments.get(0);
        waitFor(() -> ganjil.noConnectionLayout.getVisibility() == View.VISIBLE);
        setNodeServer(server.nodeUrl());
        ganjil.retryButton.performClick();
        // Once the retry succeeds for a student with no extracurricular, the data layout shows the
        // no-data text and an empty list, not the retry panel.
        waitFor(() -> ganjil.dataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ganjil.noDataText.getVisibility());
        assertEquals(0, ganjil.adapter.getItemCount());

        // an answer with an error status offers the retry as well
        setRefusingNodeServer();
        ganjil.retryButton.performClick();
        waitFor(() -> ganjil.noConnectionLayout.getVisibility() == View.VISIBLE);
    }
}
