package com.lorririx.sekolah.nilai;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.lorririx.sekolah.jadwal.ActivityJadwal;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.schedule.fragment.ScheduleMapelFragment;

public class JadwalTest extends GradesTestBase {
    /** The day tab at that position, selected, once its lists are filled. */
    private static ScheduleMapelFragment day(ActivityJadwal screen, int position) throws Exception {
        screen.tabLayout.getTabAt(position).select();
        later();
        ScheduleMapelFragment fragment = (ScheduleMapelFragment) screen.adapter.getItem(position);
        waitFor(() -> fragment.loaded);
        return fragment;
    }

    @Test
    public void theWeekOpensOnTodayWithTheClassLessonsAndTheStudentsExtracurriculars() throws Exception {
        loginAndi();
        ActivityJadwal screen = openFromHome("Jadwal", ActivityJadwal.class).get();
        later();
        waitFor(() -> screen.tabLayout.getTabCount() == 7);
        assertEquals("Selasa", screen.tabLayout.getTabAt(screen.tabLayout.getSelectedTabPosition()).getText().toString());
        ScheduleMapelFragment tuesday = day(screen, 1);
        assertEquals(3, tuesday.mapelAdapter.getItemCount());
        View first = row(tuesday.rvMapel, 0);
        assertEquals("07:00 - 08:30", text(first, R.id.lbl_jam_mapel));
        assertEquals("Bahasa Inggris", text(first, R.id.lbl_mapel));
        assertEquals("Ahmad Fauzi, M.Pd.", text(first, R.id.lbl_gtk));
        assertEquals(View.VISIBLE, first.findViewById(R.id.lyt_title).getVisibility());
        assertEquals(View.GONE, row(tuesday.rvMapel, 1).findViewById(R.id.lyt_title).getVisibility());
        assertEquals(View.INVISIBLE, row(tuesday.rvMapel, 2).findViewById(R.id.time_line_bottom).getVisibility());
        View choir = row(tuesday.rvEkstra, 0);
        assertEquals(1, tuesday.ekstraAdapter.getItemCount());
        assertEquals("13:00 - 14:30", text(choir, R.id.lbl_jam_ekstra));
        assertEquals("Paduan Suara", text(choir, R.id.lbl_ekstra));
        assertEquals("Siti Nurhaliza, S.Sn.", text(choir, R.id.lbl_pembina));

        ScheduleMapelFragment friday = day(screen, 4);
        assertEquals(2, friday.mapelAdapter.getItemCount());
        assertEquals("Pramuka", text(row(friday.rvEkstra, 0), R.id.lbl_ekstra));
        ScheduleMapelFragment sunday = day(screen, 6);
        assertEquals(0, sunday.mapelAdapter.getItemCount());
        assertEquals(0, sunday.ekstraAdapter.getItemCount());
    }

    @Test
    public void onASundayItOpensOnMingguWithAnotherStudentsExtracurricular() throws Exception {
        System.setProperty("sekolah.server_date", "2026-12-20");
        loginAs("SW2", "Bunga Citra", "KL1", "XI IPA 1");
        ActivityJadwal screen = openFromHome("Jadwal", ActivityJadwal.class).get();
        later();
        waitFor(() -> screen.tabLayout.getTabCount() == 7);
        assertEquals(6, screen.tabLayout.getSelectedTabPosition());
        ScheduleMapelFragment sunday = (ScheduleMapelFragment) screen.adapter.getItem(6);
        later();
        assertEquals(0, sunday.mapelAdapter.getItemCount());
        View futsal = row(sunday.rvEkstra, 0);
        assertEquals("07:00 - 09:00", text(futsal, R.id.lbl_jam_ekstra));
        assertEquals("Futsal", text(futsal, R.id.lbl_ekstra));
    }

    @Test
    public void withoutConnectionItSaysSoAndBuildsNoTabs() throws Exception {
        loginAndi();
        ActivityJadwal screen = openFromHome("Jadwal", ActivityJadwal.class).get();
        noConnection();
        later();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Koneksi Gagal, Cek Sambungan Internet", text(ShadowToast.getLatestToast().getView(), R.id.toast_text));
        assertEquals(0, screen.tabLayout.getTabCount());
    }

    @Test
    public void aDayTabRecreatedByTheSystemShowsItsDayAgain() throws Exception {
        loginAndi();
        ActivityController<ActivityJadwal> controller = openFromHome("Jadwal", ActivityJadwal.class);
        later();
        waitFor(() -> controller.get().tabLayout.getTabCount() == 7);
        controller.recreate();
        later();
        waitFor(() -> controller.get().tabLayout.getTabCount() == 7);
        ScheduleMapelFragment tuesday = page(controller.get(), 1);
        waitFor(() -> tuesday.mapelAdapter.getItemCount() == 3);
        assertEquals(Integer.valueOf(3), tuesday.kodeHari);
    }
}
