/*
 * Exercises the points screen and its pager of five range tabs. tab() selects a tab and returns
 * the fragment the adapter keeps for it, and assertShown() polls that fragment's range and totals
 * until they match. The first test covers the default tab's totals and its two filter cards, then
 * the month, period and free-range tabs with their pickers, and a screen turn. The second starts
 * the screen with an id extra and checks which bound rows carry an animation. The third drives the
 * no-connection panel and its retry, including a free range lost after a failed load.
 */
package com.lorririx.sekolah.presensi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.catatan_poin.ActivityCatatanPoin;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.attendance.PointsFragment;

public class CatatanPoinTest extends PresensiTestBase {
    /**
     * Selecting first and then idling for LOAD_DELAY lets the tab load, so the fragment read from
     * the adapter's list has already fetched its data. The cast holds because every tab on this
     * screen is a PointsFragment.
     */
    private static PointsFragment tab(ActivityCatatanPoin poin, int tab) {
        poin.tabLayout.getTabAt(tab).select();
        idleFor(LOAD_DELAY);
        return (PointsFragment) poin.pagerAdapter.fragments.get(tab);
    }

    /** Waits until the tab shows the range, the violation count and points, the achievement count and points, from the start. */
    private static void assertShown(PointsFragment tab, String expected) throws Exception {
        // The check is startsWith, so a caller can pass only the two dates with a trailing "|".
        // That pins the end date as a whole field and ignores the totals. waitFor retries, so the
        // texts may arrive after the call.
        waitFor(() -> String.join("|", tab.startDateView.getText(), tab.endDateView.getText(), tab.violationCountView.getText(),
                tab.violationPointsView.getText(), tab.achievementCountView.getText(), tab.achievementPointsView.getText())
                .startsWith(expected));
    }

    @Test
    public void theFiveRanges_theirTotals_theFilterCards_andThePickers() throws Throwable {
        loginAndi();
        ActivityController<ActivityCatatanPoin> screen = openFromMenu(openHome(), "Catatan Poin", ActivityCatatanPoin.class);
        ActivityCatatanPoin poin = screen.get();
        assertEquals(2, poin.viewPager.getCurrentItem());
        PointsFragment kbm = tab(poin, 2);
        assertShown(kbm, "13 Juli 2026|18 Juni 2027|4 Pelanggaran|45|4 Prestasi|145");
        assertEquals(8, kbm.adapter.getItemCount());
        assertEquals("10 Desember 2026|PL-12|Membawa telepon genggam saat ujian|Telepon disita, orang tua dipanggil|25",
                texts(row(kbm.recyclerView, 0)));
        // The cards toggle their category. With both on, the list has 8 rows. Turning achievements
        // off leaves the 4 violations, turning violations off as well leaves 0, and turning
        // achievements back on shows only its 4, so row 0 becomes an achievement.
        kbm.achievementCard.performClick();
        assertEquals(View.GONE, kbm.achievementSelectedIcon.getVisibility());
        assertEquals(4, kbm.adapter.getItemCount());
        kbm.violationCard.performClick();
        assertEquals(0, kbm.adapter.getItemCount());
        kbm.achievementCard.performClick();
        assertEquals("3 Desember 2026|PR-05|Juara 1 Lomba Paduan Suara antar SMA|Piagam penghargaan|75", texts(row(kbm.recyclerView, 0)));
        assertEquals(4, kbm.adapter.getItemCount());

        assertShown(tab(poin, 1), "1 Desember 2026|15 Desember 2026|");

        PointsFragment periode = tab(poin, 3);
        periode.menuButton.performClick();
        // Popup item 1 is the second semester. Its range loads but holds no notes, so noDataView
        // shows.
        assertEquals("Semester Genap 2026/2027", choosePopupItem(1));
        assertShown(periode, "4 Januari 2027|18 Juni 2027|");
        assertEquals(View.VISIBLE, periode.noDataView.getVisibility());

        PointsFragment rentang = tab(poin, 4);
        // Until a range is picked, the free-range tab shows a prompt instead of a start date.
        assertEquals("Pilih Tanggal", rentang.startDateView.getText().toString());
        rentang.menuButton.performClick();
        assertEquals("Desember 2026", choosePopupItem(5));
        assertShown(rentang, "1 Desember 2026|31 Desember 2026|");
        // The picker keeps days as UTC midnights (see utc()). In a zone ahead of UTC, the
        // selection must still be the month's first and last day, and the two picked days must
        // come back unchanged in the tab's texts.
        inZone("Asia/Tokyo", () -> {
            rentang.endDateView.performClick();
            Pair<?, ?> shown = (Pair<?, ?>) datePicker(rentang.getParentFragmentManager()).getSelection();
            assertEquals(utc("2026-12-01") + "-" + utc("2026-12-31"), shown.first + "-" + shown.second);
            pickDays(rentang.getParentFragmentManager(), "1", "5");
        });
        assertShown(rentang, "1 Desember 2026|5 Desember 2026|");

        // After the turn the screen holds a new fragment, so the tab is found by its pager tag.
        // Its totals then load again to the same figures.
        ActivityCatatanPoin turned = turn(screen);
        turned.tabLayout.getTabAt(2).select();
        assertShown(shownTab(turned, 2), "13 Juli 2026|18 Juni 2027|4 Pelanggaran|45|4 Prestasi|145");
    }

    @Test
    public void theRowsOfTheGivenIdBlink_andNoOthers() throws Exception {
        loginAndi();
        openHome();
        ActivityCatatanPoin poin = Robolectric.buildActivity(ActivityCatatanPoin.class,
                new Intent(context(), ActivityCatatanPoin.class).putExtra("id_data", "11")).setup().get();
        PointsFragment kbm = tab(poin, 2);
        waitFor(() -> kbm.adapter.getItemCount() == 8);
        kbm.violationCard.performClick();
        // the achievements 11 (PR-05), 7, 3 and 1: only 11 blinks, also when its row is bound again to another
        // note (bound off screen: the test host ends a blink as soon as it draws the row, before it is recycled)
        RecyclerView.ViewHolder holder = kbm.adapter.onCreateViewHolder(kbm.recyclerView, 0);
        kbm.adapter.onBindViewHolder(holder, 0);
        assertEquals("PR-05", text(holder.itemView, R.id.txt_kode));
        assertNotNull(holder.itemView.getAnimation());
        kbm.adapter.onBindViewHolder(holder, 3);
        // Rebinding the same holder to position 3 must clear the animation that position 0
        // started, not merely avoid starting a new one.
        assertNull(holder.itemView.getAnimation());
    }

    @Test
    public void noConnection_retry_andARetryWithoutARangeAsksForOne() throws Exception {
        loginAndi();
        openHome();
        setNodeServer(NO_SERVER);
        ActivityCatatanPoin poin = Robolectric.buildActivity(ActivityCatatanPoin.class).setup().get();
        PointsFragment kbm = tab(poin, 2);
        waitFor(() -> kbm.noConnectionLayout.getVisibility() == View.VISIBLE);
        // an answer with an error status offers the retry too
        setRefusingNodeServer();
        // A refusing server gives the same panel on the month tab, so both kinds of failure lead
        // to the retry.
        PointsFragment month = tab(poin, 1);
        waitFor(() -> month.noConnectionLayout.getVisibility() == View.VISIBLE);
        setNodeServer(server.nodeUrl());
        kbm.retryButton.performClick();
        assertShown(kbm, "13 Juli 2026|18 Juni 2027|");

        // a month that fails to load, then the tab shown again: its range is gone
        setNodeServer(NO_SERVER);
        PointsFragment rentang = tab(poin, 4);
        rentang.menuButton.performClick();
        assertEquals("November 2026", choosePopupItem(4));
        waitFor(() -> rentang.noConnectionLayout.getVisibility() == View.VISIBLE);
        // Leaving the tab and coming back drops the month that never loaded. The retry then has no
        // end date, so it asks for one by toast instead of loading.
        tab(poin, 3);
        tab(poin, 4);
        setNodeServer(server.nodeUrl());
        rentang.retryButton.performClick();
        assertEquals("Pilih Tanggal Akhir", toast());
    }
}
