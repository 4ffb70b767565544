/*
 * Robolectric tests for the subject grade screens: the tabbed list of GradeListFragment pages, its
 * rows that expand first into categories and then into assessments, and ActivityNilaiMapelDetail
 * opened by a long press or by a notification intent. Further tests cover a notification opened
 * offline, the retry panel, a period with no grades, and recreation. Loads go to the node server
 * chosen through the base class, and the tests idle past LOAD_DELAY and poll with waitFor before
 * reading the views. Switching to NO_SERVER or to a refusing server must happen before the load it
 * is meant to affect.
 */
package com.lorririx.sekolah.nilai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapel;
import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapelDetail;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ui.grades.GradeListFragment;

public class NilaiMapelTest extends GradesTestBase {
    /**
     * Four subjects fill the active period; the first subject is expanded two levels and then
     * long-pressed to open its detail.
     */
    @Test
    public void subjectGradesOfTheActivePeriodExpandAndOpenTheDetail() throws Exception {
        loginAndi();
        ActivityNilaiMapel screen = openFromMenu(openHome(), "Nilai Mapel", ActivityNilaiMapel.class).get();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Semester Ganjil 2026/2027", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        RecyclerView list = ((GradeListFragment) screen.pagerAdapter.getItem(0)).recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        View math = row(list, 0);
        assertEquals("Matematika", text(math, R.id.txt_mapel));
        assertEquals("Dra. Sri Wahyuni", text(math, R.id.txt_gtk));
        assertEquals("80", text(math, R.id.txt_nilai));
        // The subject row counts all of its assessments, 6, while the category row below counts
        // only its own, 2.
        assertEquals("6 Penilaian", text(math, R.id.txt_penilaian));
        RecyclerView categories = math.findViewById(R.id.recyclerView);
        // The category list starts GONE; checking this before the click proves that the click on
        // lyt_item is what shows it.
        assertEquals(View.GONE, categories.getVisibility());
        math.findViewById(R.id.lyt_item).performClick();
        assertEquals(View.VISIBLE, categories.getVisibility());
        View ulangan = row(categories, 1);
        assertEquals("Ulangan Harian", text(ulangan, R.id.txt_kategori));
        assertEquals("77", text(ulangan, R.id.txt_nilai));
        assertEquals("2 Penilaian", text(ulangan, R.id.txt_penilaian));
        ulangan.findViewById(R.id.lyt_item).performClick();
        RecyclerView assessments = ulangan.findViewById(R.id.recyclerView);
        View first = row(assessments, 0);
        View second = row(assessments, 1);
        // Assessment rows carry their description in txt_penilaian_ket. The first, scored 70, is
        // coloured red_500 and the second green_500, covering both colour branches.
        assertEquals("Induksi matematika", text(first, R.id.txt_penilaian_ket));
        assertEquals("70", text(first, R.id.txt_nilai));
        assertEquals(color(R.color.red_500), textColor(first, R.id.txt_nilai));
        assertEquals(color(R.color.green_500), textColor(second, R.id.txt_nilai));

        math.findViewById(R.id.lyt_item).performLongClick();
        ActivityNilaiMapelDetail detail = next(screen, ActivityNilaiMapelDetail.class);
        View subject = row(detail.recyclerView, 0);
        assertEquals("Matematika", text(subject, R.id.txt_mapel));
        // The detail shows the class average, 76, and the passing grade, 75, in fields that the
        // list rows do not have.
        assertEquals("76", text(subject, R.id.txt_rerata_kelas));
        assertEquals("75", text(subject, R.id.txt_rerata_ketuntasan));
        assertEquals("TUNTAS", text(subject, R.id.txt_keterangan));
        // This is the first assessment of the second category, which shows its weight in
        // txt_bobot, here 2, next to its class average of 68.
        View uh1 = inner(inner(subject, 1), 0);
        assertEquals("Ulangan Harian 1", text(uh1, R.id.txt_penilaian));
        assertEquals("2", text(uh1, R.id.txt_bobot));
        assertEquals("68", text(uh1, R.id.txt_rerata_kelas));
        assertEquals("TIDAK TUNTAS", text(uh1, R.id.txt_keterangan));
        // Opened by a long press, the detail has no assessment to highlight, so no row's lyt_item
        // carries an animation.
        assertNull(uh1.findViewById(R.id.lyt_item).getAnimation());
        // The first assessment of the third category hides its description line and still shows a
        // verdict.
        View pts = inner(inner(subject, 2), 0);
        assertEquals(View.GONE, pts.findViewById(R.id.txt_penilaian_ket).getVisibility());
        assertEquals("TUNTAS", text(pts, R.id.txt_keterangan));
    }

    /**
     * The notification's extras name period PR1, subject MP3 and assessment PM13; the detail loads
     * from the server and must blink only the row for that assessment.
     */
    @Test
    public void aNotificationOpensTheDetailFromTheServerWithItsAssessmentBlinking() throws Exception {
        loginBunga();
        Intent intent = new Intent(context(), ActivityNilaiMapelDetail.class).putExtra("id_periode", "PR1")
                .putExtra("id_mapel", "MP3").putExtra("id_penilaian", "PM13");
        ActivityNilaiMapelDetail detail = Robolectric.buildActivity(ActivityNilaiMapelDetail.class, intent).setup().get();
        // Taken before idling past LOAD_DELAY, so rows that blink while the answer is bound are
        // included.
        List<String> blinking = blinkingRows(detail.recyclerView, R.id.txt_penilaian);
        idleFor(LOAD_DELAY);
        waitFor(() -> detail.adapter.getItemCount() == 1);
        View subject = row(detail.recyclerView, 0);
        assertEquals("Fisika", text(subject, R.id.txt_mapel));
        assertEquals("60", text(subject, R.id.txt_nilai));
        assertEquals("67", text(subject, R.id.txt_rerata_kelas));
        assertEquals("TIDAK TUNTAS", text(subject, R.id.txt_keterangan));
        View ulangan = inner(subject, 1);
        // This category's verdict text is drawn in red_700.
        assertEquals(color(R.color.red_700), textColor(ulangan, R.id.txt_keterangan));
        assertEquals(Arrays.asList(text(inner(ulangan, 0), R.id.txt_penilaian)), blinking);
    }

    /**
     * A detail screen opened from a notification while NO_SERVER is set reports the failure only
     * through a toast, polled until its exact text appears.
     */
    @Test
    public void aNotificationWithoutConnectionSaysSo() throws Exception {
        loginAndi();
        setNodeServer(NO_SERVER);
        Intent intent = new Intent(context(), ActivityNilaiMapelDetail.class).putExtra("id_periode", "PR1")
                .putExtra("id_mapel", "MP1");
        Robolectric.buildActivity(ActivityNilaiMapelDetail.class, intent).setup();
        idleFor(LOAD_DELAY);
        waitFor(() -> "Koneksi Gagal, Cek Sambungan Internet".equals(toast()));
    }

    @Test
    public void withoutConnectionTheRetryPanelReloadsAndAnUngradedPeriodSaysSo() throws Exception {
        loginAndi();
        ActivityMain main = openHome();
        // The home screen was opened before the URL was cut, so only this list's load fails.
        setNodeServer(NO_SERVER);
        ActivityNilaiMapel screen = openFromMenu(main, "Nilai Mapel", ActivityNilaiMapel.class).get();
        GradeListFragment active = (GradeListFragment) screen.pagerAdapter.getItem(0);
        waitFor(() -> active.noConnectionLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, active.dataLayout.getVisibility());

        setNodeServer(server.nodeUrl());
        active.retryButton.performClick();
        // idleFor advances past LOAD_DELAY so the reload started by retry can run before polling
        // begins.
        idleFor(LOAD_DELAY);
        waitFor(() -> active.dataLayout.getVisibility() == View.VISIBLE);
        assertEquals(4, active.adapter.getItemCount());
        // After a successful reload the no-connection panel is hidden again, so the two layouts
        // are expected to swap back.
        assertEquals(View.GONE, active.noConnectionLayout.getVisibility());

        // The second page is fetched before its tab is selected. Selecting the tab loads a period
        // without grades, which shows the data layout with its no-data label and an empty adapter.
        GradeListFragment next = (GradeListFragment) screen.pagerAdapter.getItem(1);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> next.dataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, next.noDataLabel.getVisibility());
        assertEquals("Belum ada nilai", next.noDataLabel.getText().toString());
        assertEquals(0, next.adapter.getItemCount());

        // an answer with an error status offers the retry as well
        setRefusingNodeServer();
        active.retryButton.performClick();
        idleFor(LOAD_DELAY);
        waitFor(() -> active.noConnectionLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * After recreate, the page at index 0 of the rebuilt activity must reload on its own and still
     * hold period PR1.
     */
    @Test
    public void aTabRecreatedByTheSystemLoadsItsPeriodAgain() throws Exception {
        loginAndi();
        ActivityController<ActivityNilaiMapel> controller = openFromMenu(openHome(), "Nilai Mapel", ActivityNilaiMapel.class);
        controller.recreate();
        idleFor(LOAD_DELAY);
        GradeListFragment tab = page(controller.get(), 0);
        waitFor(() -> tab.adapter.getItemCount() == 4);
        assertEquals("PR1", tab.periodId);
    }
}
