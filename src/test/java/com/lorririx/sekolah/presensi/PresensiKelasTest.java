package com.lorririx.sekolah.presensi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import com.lorririx.sekolah._viewer.ActivityImageViewer;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelasRekap;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import pager.TabPagerAdapter;
import rekap.RekapTab;

public class PresensiKelasTest extends PresensiTestBase {
    @Test
    public void theChosenDayOnTopOfTheSchoolDaysBefore_pickedInAnyTimeZone() throws Exception {
        ActivityPresensiKelas kelas = open(home(), "menu_presensi_kelas", ActivityPresensiKelas.class);
        waitFor(() -> kelas.dataAvailableLayout.getVisibility() == View.VISIBLE);
        assertEquals("Selasa, 15 Desember 2026", kelas.dateButton.getText().toString());
        assertEquals("H|Hadir|Kelas Masuk|Class Meeting", kelas.presensiLabel.getText() + "|" + kelas.presensiNoteLabel.getText()
                + "|" + kelas.liburLabel.getText() + "|" + kelas.kaldikLabel.getText());
        assertEquals(ContextCompat.getColor(kelas, R.color.color_presensi_H), kelas.presensiLabel.getCurrentTextColor());
        assertEquals(View.GONE, kelas.ijinImage.getVisibility());
        // the six school days before, newest first, back to Monday of the exam week
        assertEquals(6, kelas.adapter.getItemCount());
        assertEquals("Senin|14|Desember 2026|H|Hadir|Kelas Masuk", texts(row(kelas.recyclerView, 0)));
        assertEquals("Rabu|09|Desember 2026|PM|Pulang Mendahului|Kelas Masuk|Penilaian Akhir Semester Ganjil|Pulang jam 10.00, sakit kepala",
                texts(row(kelas.recyclerView, 3)));

        inZone("Asia/Tokyo", () -> {
            kelas.dateButton.performClick();
            assertEquals(utc("2026-12-15"), picker(kelas.getSupportFragmentManager()).getSelection());
            pick(kelas.getSupportFragmentManager(), "2");
            waitFor(() -> kelas.dateButton.getText().toString().equals("Rabu, 02 Desember 2026"));
        });
        assertEquals("I|Ijin|Acara keluarga di luar kota", kelas.presensiLabel.getText() + "|" + kelas.presensiNoteLabel.getText()
                + "|" + kelas.catatanLabel.getText());
        kelas.ijinImage.performClick();
        Intent viewer = org.robolectric.Shadows.shadowOf(kelas).getNextStartedActivity();
        assertEquals(ActivityImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Surat Ijin|Acara keluarga di luar kota|2 Desember 2026 06:41|" + server.fileUrl("ijin_sw1_20261202.png"),
                viewer.getStringExtra("title_image") + "|" + viewer.getStringExtra("desc_image") + "|"
                        + viewer.getStringExtra("tgl_image") + "|" + viewer.getStringExtra("url_image"));

        inZone("America/Los_Angeles", () -> {
            kelas.dateButton.performClick();
            assertEquals(utc("2026-12-02"), picker(kelas.getSupportFragmentManager()).getSelection());
            pick(kelas.getSupportFragmentManager(), "19");
            waitFor(() -> kelas.dateButton.getText().toString().equals("Sabtu, 19 Desember 2026"));
        });
        // a Saturday: a holiday, in red, after the school days of its week
        assertEquals("L|Libur|Kelas Libur", kelas.presensiLabel.getText() + "|" + kelas.presensiNoteLabel.getText() + "|" + kelas.liburLabel.getText());
        assertEquals(ContextCompat.getColor(kelas, R.color.red_500), kelas.presensiLabel.getCurrentTextColor());
        assertEquals("Jumat|18|Desember 2026|-|Kelas Masuk", texts(row(kelas.recyclerView, 0)));
    }

    @Test
    public void theRecapCountsEachCodeOverEachOfItsFiveRanges() throws Exception {
        ActivityPresensiKelas kelas = open(home(), "menu_presensi_kelas", ActivityPresensiKelas.class);
        kelas.recapButton.performClick();
        ActivityPresensiKelasRekap rekap = started(kelas, ActivityPresensiKelasRekap.class);
        TabPagerAdapter tabs = (TabPagerAdapter) rekap.viewPager.getAdapter();
        assertEquals(2, rekap.viewPager.getCurrentItem());
        assertTotals((RekapTab) tabs.fragments.get(2), "13 Juli 2026|18 Juni 2027", 48, 1, 1, 1, 2, 1);

        rekap.tabLayout.getTabAt(0).select();
        assertTotals((RekapTab) tabs.fragments.get(0), "1 November 2026|30 November 2026", 19, 0, 1, 0, 1, 0);
        rekap.tabLayout.getTabAt(1).select();
        assertTotals((RekapTab) tabs.fragments.get(1), "1 Desember 2026|15 Desember 2026", 9, 1, 0, 0, 0, 1);

        rekap.tabLayout.getTabAt(3).select();
        RekapTab periode = (RekapTab) tabs.fragments.get(3);
        periode.menuButton.performClick();
        PopupMenu periods = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Semester Genap 2026/2027", periods.getMenu().getItem(1).getTitle().toString());
        periods.getMenu().performIdentifierAction(1, 0);
        assertTotals(periode, "4 Januari 2027|18 Juni 2027", 0, 0, 0, 0, 0, 0);

        rekap.tabLayout.getTabAt(4).select();
        RekapTab rentang = (RekapTab) tabs.fragments.get(4);
        assertEquals("Pilih Tanggal", rentang.startDateView.getText().toString());
        rentang.menuButton.performClick();
        PopupMenu months = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Oktober 2026", months.getMenu().getItem(3).getTitle().toString());
        months.getMenu().performIdentifierAction(3, 0);
        assertTotals(rentang, "1 Oktober 2026|31 Oktober 2026", 20, 0, 0, 1, 1, 0);
        inZone("Asia/Tokyo", () -> {
            rentang.startDateView.performClick();
            pick(rekap.getSupportFragmentManager(), "5", "9");
        });
        assertTotals(rentang, "5 Oktober 2026|9 Oktober 2026", 4, 0, 0, 1, 0, 0);
    }

    private static void assertTotals(RekapTab tab, String range, int h, int i, int s, int a, int tm, int pm) throws Exception {
        String expected = range + "|Hadir : " + h + "|Ijin : " + i + "|Sakit : " + s + "|Alpa : " + a
                + "|Terlambat Masuk : " + tm + "|Pulang Mendahului : " + pm;
        waitFor(() -> String.join("|", tab.startDateView.getText(), tab.endDateView.getText(), tab.totalH.getText(), tab.totalI.getText(),
                tab.totalS.getText(), tab.totalA.getText(), tab.totalTm.getText(), tab.totalPm.getText()).equals(expected));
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
        assertEquals("S|Sakit|Sakit demam", kelas.presensiLabel.getText() + "|" + kelas.presensiNoteLabel.getText() + "|" + kelas.catatanLabel.getText());
        assertEquals(View.VISIBLE, kelas.ijinImage.getVisibility());
    }
}
