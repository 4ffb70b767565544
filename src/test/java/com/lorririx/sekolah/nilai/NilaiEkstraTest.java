/*
 * Robolectric tests for the extracurricular grade screens: the tabbed list opened from the home
 * menu, its rows that expand on click, and the detail screen reached by a long press or by a
 * notification's extras. The tests also cover the no-connection retry panel and reloading after
 * the activity is recreated. Each test logs in a seeded student through the GradesTestBase
 * helpers, drives the views, and then polls with waitFor, because the adapters fill only after the
 * asynchronous server answer arrives. The node server URL is switched between the test server,
 * NO_SERVER and a refusing server to steer which panel a fragment shows, so when it is switched
 * relative to opening a screen matters.
 */
package com.lorririx.sekolah.nilai;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstra;
import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstraDetail;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.grade.NilaiEkstraFragment;

public class NilaiEkstraTest extends GradesTestBase {
    /**
     * Walks all three nesting levels of the active period's list: an extracurricular row expands
     * into category rows, and a category row into assessment rows. A long press on the top row
     * then opens its detail screen.
     */
    @Test
    public void extracurricularGradesOfTheActivePeriodExpandAndOpenTheDetail() throws Exception {
        loginAndi();
        ActivityNilaiEkstra screen = openFromMenu(openHome(), "Nilai Ekstra", ActivityNilaiEkstra.class).get();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        // The tab selected on opening must carry the active period's title, and the page at index
        // 0 of the pager adapter is read as that period's list.
        assertEquals("Semester Ganjil 2026/2027", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        RecyclerView list = ((NilaiEkstraFragment) screen.adapter.getItem(0)).recyclerView;
        // The list fills asynchronously, so the count is polled rather than read right after
        // opening; this student has two extracurriculars in the active period.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        View pramuka = row(list, 0);
        assertEquals("Pramuka", text(pramuka, R.id.txt_ekstra));
        assertEquals("Hendra Gunawan, S.Or.", text(pramuka, R.id.txt_gtk));
        assertEquals("80", text(pramuka, R.id.txt_nilai));
        assertEquals("3 Penilaian", text(pramuka, R.id.txt_penilaian));
        assertEquals("Paduan Suara", text(row(list, 1), R.id.txt_ekstra));
        // A plain click toggles the row's nested list open, and the inner rows read below are
        // reachable only after it.
        pramuka.findViewById(R.id.lyt_item).performClick();
        assertEquals(View.VISIBLE, pramuka.findViewById(R.id.recyclerView).getVisibility());
        // inner reads a row of the RecyclerView nested inside a row; index 1 is the second
        // category, whose own average of 75 is checked.
        View skill = inner(pramuka, 1);
        assertEquals("Keterampilan", text(skill, R.id.txt_kategori));
        assertEquals("75", text(skill, R.id.txt_nilai));
        skill.findViewById(R.id.lyt_item).performClick();
        assertEquals(View.VISIBLE, skill.findViewById(R.id.recyclerView).getVisibility());
        View knots = inner(skill, 0);
        assertEquals("Tali-temali", text(knots, R.id.txt_penilaian));
        // Assessment scores are coloured by their verdict: the first shows green_500 and the
        // second red_500, so both branches of the colouring are covered.
        assertEquals(color(R.color.green_500), textColor(knots, R.id.txt_nilai));
        assertEquals(color(R.color.red_500), textColor(inner(skill, 1), R.id.txt_nilai));

        // A long click, unlike the plain click above, starts the detail activity, which next picks
        // up from the list screen.
        pramuka.findViewById(R.id.lyt_item).performLongClick();
        ActivityNilaiEkstraDetail detail = next(screen, ActivityNilaiEkstraDetail.class);
        View ekstra = row(detail.recyclerView, 0);
        assertEquals("Pramuka", text(ekstra, R.id.txt_ekstra));
        // The detail row shows the class average, 80, and the passing grade, 75, in fields that
        // the list does not have.
        assertEquals("80", text(ekstra, R.id.txt_rerata_kelas));
        assertEquals("75", text(ekstra, R.id.txt_rerata_ketuntasan));
        assertEquals("TUNTAS", text(ekstra, R.id.txt_keterangan));
        // 75 against a passing grade of 75 passes
        assertEquals("TUNTAS", text(inner(ekstra, 1), R.id.txt_keterangan));
        // This is nested twice: the second category's second assessment, whose verdict is TIDAK
        // TUNTAS and whose txt_penilaian_ket line is GONE.
        View semaphore = inner(inner(ekstra, 1), 1);
        assertEquals("TIDAK TUNTAS", text(semaphore, R.id.txt_keterangan));
        assertEquals(View.GONE, semaphore.findViewById(R.id.txt_penilaian_ket).getVisibility());
    }

    /**
     * Builds the detail activity directly from the period, extracurricular and assessment ids that
     * a notification carries. The data therefore comes from the server, and only the named
     * assessment may blink.
     */
    @Test
    public void aNotificationOpensTheDetailFromTheServerWithItsAssessmentBlinking() throws Exception {
        loginBunga();
        Intent intent = new Intent(context(), ActivityNilaiEkstraDetail.class).putExtra("id_periode", "PR1")
                .putExtra("id_ekstra", "EK3").putExtra("id_penilaian", "PE09");
        ActivityNilaiEkstraDetail detail = Robolectric.buildActivity(ActivityNilaiEkstraDetail.class, intent).setup().get();
        // Collected before idling past LOAD_DELAY, so rows that start blinking while the answer is
        // bound are recorded.
        List<String> blinking = blinkingRows(detail.recyclerView, R.id.txt_penilaian);
        idleFor(LOAD_DELAY);
        waitFor(() -> detail.adapter.getItemCount() == 1);
        View ekstra = row(detail.recyclerView, 0);
        assertEquals("Futsal", text(ekstra, R.id.txt_ekstra));
        assertEquals("78", text(ekstra, R.id.txt_nilai));
        View skill = inner(ekstra, 1);
        assertEquals("69", text(skill, R.id.txt_nilai));
        assertEquals("TIDAK TUNTAS", text(skill, R.id.txt_keterangan));
        // Exactly one row blinks: the second assessment of the second category, the one the PE09
        // extra names.
        assertEquals(Arrays.asList(text(inner(skill, 1), R.id.txt_penilaian)), blinking);
    }

    @Test
    public void withoutConnectionTheRetryPanelReloadsAndAnUngradedPeriodSaysSo() throws Exception {
        loginAndi();
        ActivityMain main = openHome();
        // The home screen was opened before the server was cut, so only the grade list's own load
        // fails.
        setNodeServer(NO_SERVER);
        ActivityNilaiEkstra screen = openFromMenu(main, "Nilai Ekstra", ActivityNilaiEkstra.class).get();
        NilaiEkstraFragment active = (NilaiEkstraFragment) screen.adapter.getItem(0);
        // A failed load shows the no-connection panel and hides the data layout; the test expects
        // only one of the two to be visible.
        waitFor(() -> active.noConnectionLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, active.dataLayout.getVisibility());

        setNodeServer(server.nodeUrl());
        // Retry reloads the same fragment once the URL is restored, so the references taken
        // earlier stay valid.
        active.retryButton.performClick();
        waitFor(() -> active.dataLayout.getVisibility() == View.VISIBLE);
        assertEquals(2, active.adapter.getItemCount());

        // The second tab's fragment is fetched before its tab is selected. Selecting it loads a
        // period without grades, which still shows the data layout, with the no-data label and an
        // empty adapter.
        NilaiEkstraFragment next = (NilaiEkstraFragment) screen.adapter.getItem(1);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> next.dataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, next.noDataLabel.getVisibility());
        assertEquals(0, next.adapter.getItemCount());

        // an answer with an error status offers the retry as well
        setRefusingNodeServer();
        active.retryButton.performClick();
        waitFor(() -> active.noConnectionLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * recreate rebuilds the activity the way the system does. The tab found afterwards must load
     * again by itself and still hold the period id PR1.
     */
    @Test
    public void aTabRecreatedByTheSystemLoadsItsPeriodAgain() throws Exception {
        loginAndi();
        ActivityController<ActivityNilaiEkstra> controller = openFromMenu(openHome(), "Nilai Ekstra", ActivityNilaiEkstra.class);
        controller.recreate();
        idleFor(LOAD_DELAY);
        NilaiEkstraFragment tab = page(controller.get(), 0);
        waitFor(() -> tab.adapter.getItemCount() == 2);
        assertEquals("PR1", tab.periodId);
    }
}
