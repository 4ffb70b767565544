package com.lorririx.sekolah.presensi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelasRekap;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import rekap.RekapTab;

public class PresensiKelasTest extends PresensiTestBase {
    private static String top(ActivityPresensiKelas kelas) {
        return kelas.presensiLabel.getText() + "|" + kelas.presensiNoteLabel.getText() + "|" + kelas.liburLabel.getText();
    }

    private static void pickDay(ActivityPresensiKelas kelas, String day, String shown) throws InterruptedException {
        pick(kelas.getSupportFragmentManager(), day);
        waitFor(() -> kelas.dateButton.getText().toString().equals(shown));
    }

    @Test
    public void theChosenDayOnTopOfTheSchoolDaysBefore_pickedInAnyTimeZone() throws Throwable {
        ActivityPresensiKelas kelas = open(home(), "menu_presensi_kelas", ActivityPresensiKelas.class);
        waitFor(() -> kelas.dataAvailableLayout.getVisibility() == View.VISIBLE);
        assertEquals("Selasa, 15 Desember 2026", kelas.dateButton.getText().toString());
        assertEquals("H|Hadir|Kelas Masuk|Class Meeting", top(kelas) + "|" + kelas.kaldikLabel.getText());
        assertEquals(ContextCompat.getColor(kelas, R.color.color_presensi_H), kelas.presensiLabel.getCurrentTextColor());
        assertEquals(View.GONE, kelas.ijinImage.getVisibility());
        // the six school days before, newest first, back to Monday of the exam week
        assertEquals(6, kelas.adapter.getItemCount());
        assertEquals("Senin|14|Desember 2026|H|Hadir|Kelas Masuk", texts(row(kelas.recyclerView, 0)));
        assertEquals("Rabu|09|Desember 2026|PM|Pulang Mendahului|Kelas Masuk|Penilaian Akhir Semester Ganjil|Pulang jam 10.00, sakit kepala", texts(row(kelas.recyclerView, 3)));

        inZone("Asia/Tokyo", () -> {
            kelas.dateButton.performClick();
            assertEquals(utc("2026-12-15"), picker(kelas.getSupportFragmentManager()).getSelection());
            pickDay(kelas, "2", "Rabu, 02 Desember 2026");
        });
        assertEquals("I|Ijin|Kelas Masuk|Acara keluarga di luar kota", top(kelas) + "|" + kelas.catatanLabel.getText());
        kelas.ijinImage.performClick();
        assertEquals("ActivityImageViewer|Surat Ijin|Acara keluarga di luar kota|2 Desember 2026 06:41|" + server.fileUrl("ijin_sw1_20261202.png"),
                extras(shadowOf(kelas).getNextStartedActivity(), "title_image", "desc_image", "tgl_image", "url_image"));

        inZone("America/Los_Angeles", () -> {
            kelas.dateButton.performClick();
            assertEquals(utc("2026-12-02"), picker(kelas.getSupportFragmentManager()).getSelection());
            pickDay(kelas, "19", "Sabtu, 19 Desember 2026");
        });
        // a Saturday: a holiday, in red, after the school days of its week
        assertEquals("L|Libur|Kelas Libur", top(kelas));
        assertEquals(ContextCompat.getColor(kelas, R.color.red_500), kelas.presensiLabel.getCurrentTextColor());
        assertEquals("Jumat|18|Desember 2026|-|Kelas Masuk|Class Meeting", texts(row(kelas.recyclerView, 0)));
    }

    private static void assertTotals(ActivityPresensiKelasRekap rekap, int tab, String expected) throws InterruptedException {
        RekapTab t = (RekapTab) rekap.pagerAdapter.fragments.get(tab);
        waitFor(() -> String.join("|", t.startDateView.getText(), t.endDateView.getText(), t.totalH.getText(), t.totalI.getText(),
                t.totalS.getText(), t.totalA.getText(), t.totalTm.getText(), t.totalPm.getText()).equals(expected));
    }

    @Test
    public void theRecapCountsEachCodeOverEachOfItsFiveRanges() throws Throwable {
        ActivityPresensiKelas kelas = open(home(), "menu_presensi_kelas", ActivityPresensiKelas.class);
        kelas.recapButton.performClick();
        ActivityPresensiKelasRekap rekap = started(kelas, ActivityPresensiKelasRekap.class);
        assertEquals(2, rekap.viewPager.getCurrentItem());
        assertTotals(rekap, 2, "13 Juli 2026|18 Juni 2027|Hadir : 48|Ijin : 1|Sakit : 1|Alpa : 1|Terlambat Masuk : 2|Pulang Mendahului : 1");
        rekap.tabLayout.getTabAt(0).select();
        assertTotals(rekap, 0, "1 November 2026|30 November 2026|Hadir : 19|Ijin : 0|Sakit : 1|Alpa : 0|Terlambat Masuk : 1|Pulang Mendahului : 0");
        rekap.tabLayout.getTabAt(1).select();
        assertTotals(rekap, 1, "1 Desember 2026|15 Desember 2026|Hadir : 9|Ijin : 1|Sakit : 0|Alpa : 0|Terlambat Masuk : 0|Pulang Mendahului : 1");

        rekap.tabLayout.getTabAt(3).select();
        ((RekapTab) rekap.pagerAdapter.fragments.get(3)).menuButton.performClick();
        choose(1, "Semester Genap 2026/2027");
        assertTotals(rekap, 3, "4 Januari 2027|18 Juni 2027|Hadir : 0|Ijin : 0|Sakit : 0|Alpa : 0|Terlambat Masuk : 0|Pulang Mendahului : 0");

        rekap.tabLayout.getTabAt(4).select();
        RekapTab rentang = (RekapTab) rekap.pagerAdapter.fragments.get(4);
        assertEquals("Pilih Tanggal", rentang.startDateView.getText().toString());
        rentang.menuButton.performClick();
        choose(3, "Oktober 2026");
        assertTotals(rekap, 4, "1 Oktober 2026|31 Oktober 2026|Hadir : 20|Ijin : 0|Sakit : 0|Alpa : 1|Terlambat Masuk : 1|Pulang Mendahului : 0");
        inZone("Asia/Tokyo", () -> {
            rentang.startDateView.performClick();
            pick(rekap.getSupportFragmentManager(), "5", "9");
        });
        assertTotals(rekap, 4, "5 Oktober 2026|9 Oktober 2026|Hadir : 4|Ijin : 0|Sakit : 0|Alpa : 1|Terlambat Masuk : 0|Pulang Mendahului : 0");
    }

    @Test
    public void noConnectionShowsTheRetryPanel_andRetryLoads() throws Exception {
        student("SW2", "Bunga Citra");
        setServer(NO_SERVER);
        ActivityPresensiKelas kelas = Robolectric.buildActivity(ActivityPresensiKelas.class).setup().get();
        settle();
        waitFor(() -> kelas.noConnectionLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, kelas.dataAvailableLayout.getVisibility());

        setServer(server.nodeUrl());
        kelas.retryButton.performClick();
        waitFor(() -> kelas.dataAvailableLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, kelas.noConnectionLayout.getVisibility());
        // Bunga is ill today and her letter came in the morning
        assertEquals("S|Sakit|Kelas Masuk|Sakit demam", top(kelas) + "|" + kelas.catatanLabel.getText());
        assertEquals(View.VISIBLE, kelas.ijinImage.getVisibility());
    }
}
