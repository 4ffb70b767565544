/*
 * Tests of the weekly schedule screen, opened from the home menu after seven day tabs are built.
 * The screen opens on the server's current weekday. Each day fragment fills a lesson list and an
 * extracurricular list, with time, name and teacher. A Sunday date selects the last tab, and a
 * failed load shows a toast and builds no tabs. A re-created activity gets back fragments that
 * still know their day.
 */
package com.lorririx.sekolah.nilai;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorririx.sekolah.jadwal.ActivityJadwal;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.schedule.fragment.ScheduleMapelFragment;

public class JadwalTest extends GradesTestBase {
    /** The day tab at that position, selected, once its lists are filled. */
    private static ScheduleMapelFragment day(ActivityJadwal screen, int position) throws Exception {
        // The tab is selected first, so its page is shown and starts loading; after idling, the
        // wait ends when the fragment flags that it has loaded.
        screen.tabLayout.getTabAt(position).select();
        idleFor(LOAD_DELAY);
        ScheduleMapelFragment fragment = (ScheduleMapelFragment) screen.adapter.getItem(position);
        waitFor(() -> fragment.loaded);
        return fragment;
    }

    @Test
    public void theWeekOpensOnTodayWithTheClassLessonsAndTheStudentsExtracurriculars() throws Exception {
        loginAndi();
        ActivityJadwal screen = openFromMenu(openHome(), "Jadwal", ActivityJadwal.class).get();
        waitFor(() -> screen.tabLayout.getTabCount() == 7);
        // The initially selected tab follows the server's date, not the device clock.
        assertEquals("Selasa", screen.tabLayout.getTabAt(screen.tabLayout.getSelectedTabPosition()).getText().toString());
        ScheduleMapelFragment tuesday = day(screen, 1);
        assertEquals(3, tuesday.mapelAdapter.getItemCount());
        View first = row(tuesday.rvMapel, 0);
        assertEquals("07:00 - 08:30", text(first, R.id.lbl_jam_mapel));
        assertEquals("Bahasa Inggris", text(first, R.id.lbl_mapel));
        assertEquals("Ahmad Fauzi, M.Pd.", text(first, R.id.lbl_gtk));
        // Only the first lesson row shows the section title. The last row hides its lower timeline
        // segment as INVISIBLE, so the row keeps its height.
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
    }

    @Test
    public void onASundayItOpensOnMinggu() throws Exception {
        // The date is set before logging in and opening the screen, so the initial tab is worked
        // out from it.
        System.setProperty("sekolah.server_date", "2026-12-20");
        loginAndi();
        ActivityJadwal screen = openFromMenu(openHome(), "Jadwal", ActivityJadwal.class).get();
        waitFor(() -> screen.tabLayout.getTabCount() == 7);
        // Position 6 is the seventh and last tab.
        assertEquals(6, screen.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void withoutConnectionItSaysSoAndBuildsNoTabs() throws Exception {
        loginAndi();
        ActivityMain main = openHome();
        // The server is cut only after home has opened, so only the schedule's own load fails.
        setNodeServer(NO_SERVER);
        ActivityJadwal screen = openFromMenu(main, "Jadwal", ActivityJadwal.class).get();
        waitFor(() -> "Koneksi Gagal, Cek Sambungan Internet".equals(toast()));
        // The toast is awaited, then the tab count is checked: zero tabs, so no fragments are
        // built either.
        assertEquals(0, screen.tabLayout.getTabCount());
    }

    @Test
    public void aDayTabRecreatedByTheSystemShowsItsDayAgain() throws Exception {
        loginAndi();
        ActivityController<ActivityJadwal> controller = openFromMenu(openHome(), "Jadwal", ActivityJadwal.class);
        waitFor(() -> controller.get().tabLayout.getTabCount() == 7);
        // recreate() replaces the activity, so controller.get() is called again rather than
        // keeping the old instance.
        controller.recreate();
        idleFor(LOAD_DELAY);
        waitFor(() -> controller.get().tabLayout.getTabCount() == 7);
        // The fragment is found by its pager tag, because after re-creation the page is the
        // instance the system restored.
        ScheduleMapelFragment tuesday = page(controller.get(), 1);
        waitFor(() -> tuesday.mapelAdapter.getItemCount() == 3);
        // The restored fragment kept its day code and loaded its three lessons again.
        assertEquals(Integer.valueOf(3), tuesday.kodeHari);
    }
}
