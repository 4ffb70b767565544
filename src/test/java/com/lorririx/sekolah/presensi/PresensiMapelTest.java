/*
 * Tests the subject attendance screen and its recap. The attendance screen is a pager with one tab
 * per day of the picked day's week, each listing that day's lessons; the recap has one tab per
 * semester listing subjects. day() idles and reads a fragment's view from the adapter's list, and
 * pickDay() picks in the open picker and waits for the date button. The tests cover the default
 * day and a day picked ahead of UTC, the leave card, a turn, a holiday with L on every lesson, a
 * Sunday that adds a sixth tab, recap rows opening the detail page, and retry after a dropped or
 * refused connection.
 */
package com.lorririx.sekolah.presensi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapelRekap;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.ui.presensi.PresensiRekapFragment;

public class PresensiMapelTest extends PresensiTestBase {
    /**
     * It selects no tab. Every call reads the position the pager already shows after a pick or on
     * opening.
     */
    private static View day(ActivityPresensiMapel mapel, int tab) {
        idleFor(LOAD_DELAY);
        return mapel.pagerAdapter.fragments.get(tab).getView();
    }

    private static void pickDay(ActivityPresensiMapel mapel, String day, String shown) throws InterruptedException {
        pickDays(mapel.getSupportFragmentManager(), day);
        waitFor(() -> mapel.dateButton.getText().toString().equals(shown));
    }

    @Test
    public void aTabPerSchoolDayWithItsLessons_andThePickedDay() throws Throwable {
        loginAndi();
        ActivityController<ActivityPresensiMapel> screen = openFromMenu(openHome(), "Presensi Mapel", ActivityPresensiMapel.class);
        ActivityPresensiMapel mapel = screen.get();
        waitFor(() -> mapel.pagerAdapter != null);
        assertEquals("[Senin, Selasa, Rabu, Kamis, Jumat]", mapel.pagerAdapter.titles.toString());
        assertEquals(1, mapel.viewPager.getCurrentItem());
        assertEquals("Selasa, 15 Desember 2026", mapel.dateButton.getText().toString());
        // After the day's calendar header, each lesson adds its code, word, time, subject, teacher
        // and note, in that order.
        assertEquals("15 Desember 2026|Kalender Pendidikan|Class Meeting|Kelas Masuk"
                + "|H|Hadir|07:00 - 08:30|Bahasa Inggris|Ahmad Fauzi, M.Pd.|Remedial dan pengayaan"
                + "|H|Hadir|08:45 - 10:15|Matematika|Dra. Sri Wahyuni|Remedial dan pengayaan"
                + "|H|Hadir|10:30 - 12:00|Bahasa Indonesia|Budi Santoso, S.Pd.|Remedial dan pengayaan", texts(day(mapel, 1)));

        inZone("Asia/Tokyo", () -> {
            mapel.dateButton.performClick();
            assertEquals(utc("2026-12-15"), datePicker(mapel.getSupportFragmentManager()).getSelection());
            // Tokyo is ahead of UTC. The UTC-midnight selection must still read as the shown
            // Tuesday, and picking the 2nd must show Wednesday the 2nd.
            pickDay(mapel, "2", "Rabu, 02 Desember 2026");
        });
        assertEquals(2, mapel.viewPager.getCurrentItem());
        View rabu = day(mapel, 2);
        assertEquals("02 Desember 2026|Acara keluarga di luar kota"
                + "|I|Ijin|07:00 - 08:30|Fisika|Rina Marlina, S.Si.|Hukum Bernoulli"
                + "|I|Ijin|08:45 - 10:15|Bahasa Inggris|Ahmad Fauzi, M.Pd.|Writing a formal invitation"
                + "|I|Ijin|10:30 - 12:00|Matematika|Dra. Sri Wahyuni|Turunan fungsi aljabar: aturan rantai", texts(rabu));
        rabu.findViewById(R.id.lyt_ijin_hari_ini).performClick();
        // Unlike the extracurricular screen, this card passes no title, only the day and the URL.
        assertEquals("ActivityImageViewer|02 Desember 2026 Rabu|" + server.fileUrl("ijin_sw1_20261202.png"),
                startedScreen(shadowOf(mapel).getNextStartedActivity(), "tgl_image", "url_image"));

        // The texts are captured before the turn so the turned screen's Wednesday tab can be
        // compared as a whole.
        String shown = texts(rabu);
        ActivityPresensiMapel turned = turn(screen);
        waitFor(() -> turned.pagerAdapter != null);
        assertEquals("Rabu, 02 Desember 2026", turned.dateButton.getText().toString());
        assertEquals(shown, texts(day(turned, 2)));
    }

    @Test
    public void aHolidayShowsLForEveryLesson_andAWeekendDayHasNone() throws Exception {
        loginBunga();
        homeOpenedBefore();
        ActivityPresensiMapel mapel = Robolectric.buildActivity(ActivityPresensiMapel.class).setup().get();
        idleFor(LOAD_DELAY);
        waitFor(() -> mapel.pagerAdapter != null);
        mapel.dateButton.performClick();
        pickDay(mapel, "21", "Senin, 21 Desember 2026");
        // Picking a holiday Monday moves the pager to position 0. Every lesson shows L and no
        // note.
        assertEquals("21 Desember 2026|Kalender Pendidikan|Libur Semester Ganjil|Kelas Libur"
                + "|L|Libur|07:00 - 08:30|Matematika|Dra. Sri Wahyuni"
                + "|L|Libur|08:45 - 10:15|Bahasa Indonesia|Budi Santoso, S.Pd."
                + "|L|Libur|10:30 - 12:00|Fisika|Rina Marlina, S.Si.", texts(day(mapel, 0)));

        mapel.dateButton.performClick();
        pickDay(mapel, "27", "Minggu, 27 Desember 2026");
        // Picking a weekend day adds its weekday as a sixth title. That tab shows the calendar
        // entry and no lessons.
        assertEquals("Minggu", mapel.pagerAdapter.titles.get(5));
        assertEquals("27 Desember 2026|Kalender Pendidikan|Libur Semester Ganjil|Kelas Libur|Tidak Ada Data", texts(day(mapel, 5)));
    }

    @Test
    public void theRecapPerSubjectAndPeriod_eachRowOpensItsDetailPage() throws Exception {
        loginAndi();
        ActivityPresensiMapel mapel = openFromMenu(openHome(), "Presensi Mapel", ActivityPresensiMapel.class).get();
        mapel.rekapButton.performClick();
        ActivityController<ActivityPresensiMapelRekap> screen = nextScreen(mapel, ActivityPresensiMapelRekap.class);
        ActivityPresensiMapelRekap rekap = screen.get();
        idleFor(LOAD_DELAY);
        assertEquals("[Semester Ganjil 2026/2027, Semester Genap 2026/2027]", rekap.pagerAdapter.titles.toString());
        PresensiRekapFragment ganjil = (PresensiRekapFragment) rekap.pagerAdapter.fragments.get(0);
        waitFor(() -> ganjil.items.size() == 4);
        assertEquals("13 Juli 2026|18 Desember 2026", ganjil.btnTglAwal.getText() + "|" + ganjil.btnTglAkhir.getText());
        assertEquals("Matematika|Dra. Sri Wahyuni|H : 12|I : 1|S : 1|A : 0|TM : 0|PM : 0", texts(row(ganjil.recyclerView, 0)));

        row(ganjil.recyclerView, 0).performClick();
        ActivityWebViewer detail = next(rekap, ActivityWebViewer.class);
        // The detail request carries the subject and teacher ids and the tab's range as ISO days.
        assertEquals("ActivityWebViewer|mapel_rekap_detail|MP1|G1|2026-07-13|2026-12-18",
                startedScreen(detail.getIntent(), "jenis_data", "id_mapel", "id_gtk", "tgl_presensi_awal", "tgl_presensi_akhir"));
        String html = html(detail);
        assertTrue(html, html.contains("<h5>Matematika</h5>\n<p>Dra. Sri Wahyuni<br>Andi Pratama<br>13 Juli 2026 - 18 Desember 2026</p>"));

        // After the turn, the re-created first tab reloads its 4 items with the same range.
        PresensiRekapFragment turned = shownTab(turn(screen), 0);
        waitFor(() -> turned.items.size() == 4);
        assertEquals("13 Juli 2026|18 Desember 2026", turned.btnTglAwal.getText() + "|" + turned.btnTglAkhir.getText());
    }

    @Test
    public void withoutConnection_theRecapShowsTheRetryPanel_andRetryLoads() throws Exception {
        loginAndi();
        openHome();
        setNodeServer(NO_SERVER);
        ActivityPresensiMapelRekap rekap = Robolectric.buildActivity(ActivityPresensiMapelRekap.class).setup().get();
        idleFor(LOAD_DELAY);
        PresensiRekapFragment ganjil = (PresensiRekapFragment) rekap.pagerAdapter.fragments.get(0);
        waitFor(() -> ganjil.layoutNoConnection.getVisibility() == View.VISIBLE);
        setNodeServer(server.nodeUrl());
        ganjil.btnCobaLagi.performClick();
        // The test waits for both the layout and the 4 items, so the check can't pass on the
        // layout alone.
        waitFor(() -> ganjil.layoutDataAvailable.getVisibility() == View.VISIBLE && ganjil.items.size() == 4);
        assertEquals(View.GONE, ganjil.layoutNoConnection.getVisibility());

        // an answer with an error status offers the retry as well
        setRefusingNodeServer();
        ganjil.btnCobaLagi.performClick();
        // A refused answer brings the retry panel back on the same fragment.
        waitFor(() -> ganjil.layoutNoConnection.getVisibility() == View.VISIBLE);
    }
}
