/*
 * Tests the class attendance screen and its recap screen. The attendance screen shows the picked
 * day's status on top and the school days before it below; the recap has five range tabs with
 * totals per code. top() joins the three header labels, and pickDay() picks in the open picker and
 * waits until the date button shows the new day. The tests pick days in zones on both sides of
 * UTC, check the colours for present and holiday, open the leave letter, walk the recap's month,
 * semester and free ranges, turn the screen, and drive the retry panel for a dropped and a refused
 * connection.
 */
package com.lorririx.sekolah.presensi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelasRekap;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import rekap.RekapTab;

public class PresensiKelasTest extends PresensiTestBase {
    /**
     * Only the status code, its note and the holiday label. Callers append the calendar or note
     * label when they need it.
     */
    private static String top(ActivityPresensiKelas kelas) {
        return kelas.presensiLabel.getText() + "|" + kelas.presensiNoteLabel.getText() + "|" + kelas.liburLabel.getText();
    }

    private static void pickDay(ActivityPresensiKelas kelas, String day, String shown) throws InterruptedException {
        pickDays(kelas.getSupportFragmentManager(), day);
        // Polls because the day's data loads asynchronously. The expected text includes the
        // weekday, so a wrong day can't match.
        waitFor(() -> kelas.dateButton.getText().toString().equals(shown));
    }

    @Test
    public void theChosenDayOnTopOfTheSchoolDaysBefore_pickedInAnyTimeZone() throws Throwable {
        loginAndi();
        ActivityPresensiKelas kelas = openFromMenu(openHome(), "Presensi Kelas", ActivityPresensiKelas.class).get();
        waitFor(() -> kelas.dataAvailableLayout.getVisibility() == View.VISIBLE);
        assertEquals("Selasa, 15 Desember 2026", kelas.dateButton.getText().toString());
        assertEquals("H|Hadir|Kelas Masuk|Class Meeting", top(kelas) + "|" + kelas.kaldikLabel.getText());
        // The status label takes the colour resource named after its code, here H.
        assertEquals(color(R.color.color_presensi_H), kelas.presensiLabel.getCurrentTextColor());
        assertEquals(View.GONE, kelas.ijinImage.getVisibility());
        // the six school days before, newest first, back to Monday of the exam week
        assertEquals(6, kelas.adapter.getItemCount());
        // Row 0 is the Monday before the picked day. Its fields are weekday, day, month with year,
        // code, word and class status.
        assertEquals("Senin|14|Desember 2026|H|Hadir|Kelas Masuk", texts(row(kelas.recyclerView, 0)));
        // Row 3 is the Wednesday of the exam week. Counting back from the Tuesday skips the
        // weekend (14, 11, 10, 9), and this row also carries the calendar event and a note.
        assertEquals("Rabu|09|Desember 2026|PM|Pulang Mendahului|Kelas Masuk|Penilaian Akhir Semester Ganjil|Pulang jam 10.00, sakit kepala", texts(row(kelas.recyclerView, 3)));

        inZone("Asia/Tokyo", () -> {
            kelas.dateButton.performClick();
            assertEquals(utc("2026-12-15"), datePicker(kelas.getSupportFragmentManager()).getSelection());
            pickDay(kelas, "2", "Rabu, 02 Desember 2026");
        });
        assertEquals("I|Ijin|Kelas Masuk|Acara keluarga di luar kota", top(kelas) + "|" + kelas.catatanLabel.getText());
        // The leave image passes the viewer a title, a description, the upload time and the file
        // URL.
        kelas.ijinImage.performClick();
        assertEquals("ActivityImageViewer|Surat Ijin|Acara keluarga di luar kota|2 Desember 2026 06:41|" + server.fileUrl("ijin_sw1_20261202.png"),
                startedScreen(shadowOf(kelas).getNextStartedActivity(), "title_image", "desc_image", "tgl_image", "url_image"));

        inZone("America/Los_Angeles", () -> {
            kelas.dateButton.performClick();
            // After switching to a zone behind UTC, the selection is still the day picked in
            // Tokyo.
            assertEquals(utc("2026-12-02"), datePicker(kelas.getSupportFragmentManager()).getSelection());
            pickDay(kelas, "19", "Sabtu, 19 Desember 2026");
        });
        // a Saturday: a holiday, in red, after the school days of its week
        assertEquals("L|Libur|Kelas Libur", top(kelas));
        assertEquals(color(R.color.red_500), kelas.presensiLabel.getCurrentTextColor());
        // Row 0 is the Friday before the Saturday. It shows "-" where a status code would be.
        assertEquals("Jumat|18|Desember 2026|-|Kelas Masuk|Class Meeting", texts(row(kelas.recyclerView, 0)));
    }

    /** Waits until the tab shows the range, then the totals, that start with the expected text. */
    private static void assertShown(ActivityPresensiKelasRekap rekap, int tab, String expected) throws InterruptedException {
        RekapTab t = shownTab(rekap, tab);
        // Eight fields: the two range dates, then six totals, each a label with its count. Because
        // the check uses startsWith, a caller can check only the range.
        waitFor(() -> String.join("|", t.startDateView.getText(), t.endDateView.getText(), t.totalH.getText(), t.totalI.getText(),
                t.totalS.getText(), t.totalA.getText(), t.totalTm.getText(), t.totalPm.getText()).startsWith(expected));
    }

    @Test
    public void theRecapShowsItsFiveRangesAndTheCountOfEachCode() throws Throwable {
        loginAndi();
        ActivityPresensiKelas kelas = openFromMenu(openHome(), "Presensi Kelas", ActivityPresensiKelas.class).get();
        kelas.recapButton.performClick();
        ActivityController<ActivityPresensiKelasRekap> screen = nextScreen(kelas, ActivityPresensiKelasRekap.class);
        ActivityPresensiKelasRekap rekap = screen.get();
        idleFor(LOAD_DELAY);
        // The recap opens on position 2, the widest of the ranges checked here.
        assertEquals(2, rekap.viewPager.getCurrentItem());
        assertShown(rekap, 2, "13 Juli 2026|18 Juni 2027|Hadir : 48|Ijin : 1|Sakit : 1|Alpa : 1|Terlambat Masuk : 2|Pulang Mendahului : 1");
        rekap.tabLayout.getTabAt(1).select();
        assertShown(rekap, 1, "1 Desember 2026|15 Desember 2026|");

        rekap.tabLayout.getTabAt(3).select();
        ((RekapTab) rekap.pagerAdapter.fragments.get(3)).menuButton.performClick();
        assertEquals("Semester Genap 2026/2027", choosePopupItem(1));
        assertShown(rekap, 3, "4 Januari 2027|18 Juni 2027|");

        rekap.tabLayout.getTabAt(4).select();
        RekapTab rentang = (RekapTab) rekap.pagerAdapter.fragments.get(4);
        assertEquals("Pilih Tanggal", rentang.startDateView.getText().toString());
        rentang.menuButton.performClick();
        // Here menu item 3 is a month, giving its full first-to-last range before days 5 and 9 are
        // picked in Tokyo.
        assertEquals("Oktober 2026", choosePopupItem(3));
        assertShown(rekap, 4, "1 Oktober 2026|31 Oktober 2026|");
        inZone("Asia/Tokyo", () -> {
            rentang.startDateView.performClick();
            pickDays(rekap.getSupportFragmentManager(), "5", "9");
        });
        assertShown(rekap, 4, "5 Oktober 2026|9 Oktober 2026|");

        ActivityPresensiKelasRekap turned = turn(screen);
        turned.tabLayout.getTabAt(2).select();
        assertShown(turned, 2, "13 Juli 2026|18 Juni 2027|Hadir : 48|");
    }

    @Test
    public void noConnectionShowsTheRetryPanel_andRetryLoads() throws Exception {
        loginAndi();
        homeOpenedBefore();
        setNodeServer(NO_SERVER);
        ActivityPresensiKelas kelas = Robolectric.buildActivity(ActivityPresensiKelas.class).setup().get();
        idleFor(LOAD_DELAY);
        waitFor(() -> kelas.noConnectionLayout.getVisibility() == View.VISIBLE);
        // The data layout stays hidden while the retry panel shows.
        assertEquals(View.GONE, kelas.dataAvailableLayout.getVisibility());

        setNodeServer(server.nodeUrl());
        kelas.retryButton.performClick();
        waitFor(() -> kelas.dataAvailableLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, kelas.noConnectionLayout.getVisibility());

        // an answer with an error status offers the retry as well (the recap's range comes from the home screen)
        openHome();
        setRefusingNodeServer();
        ActivityPresensiKelas refused = Robolectric.buildActivity(ActivityPresensiKelas.class).setup().get();
        ActivityPresensiKelasRekap rekap = Robolectric.buildActivity(ActivityPresensiKelasRekap.class).setup().get();
        idleFor(LOAD_DELAY);
        RekapTab kbm = shownTab(rekap, 2);
        // Both screens are polled in one condition because both load from the same refusing
        // server.
        waitFor(() -> refused.noConnectionLayout.getVisibility() == View.VISIBLE
                && kbm.noConnectionLayout.getVisibility() == View.VISIBLE);
    }
}
