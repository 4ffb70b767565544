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

import app.zalrarex.ZalraRexRecapFragment;

public class PresensiEkstraTest extends PresensiTestBase {
    private static View day(ActivityJalraVel ekstra, int tab) {
        ekstra.tabLayout.getTabAt(tab).select();
        settle();
        return ekstra.pagerAdapter.fragments.get(tab).getView();
    }

    @Test
    public void aTabPerDayWithTheStudentsExtracurriculars_andThePickedDay() throws Throwable {
        ActivityJalraVel ekstra = open(home(), "menu_presensi_ekstra", ActivityJalraVel.class);
        waitFor(() -> ekstra.pagerAdapter != null);
        assertEquals("[Senin, Selasa, Rabu, Kamis, Jumat]", ekstra.pagerAdapter.titles.toString());
        assertEquals("Selasa, 15 Desember 2026", ekstra.dateButton.getText().toString());
        assertEquals(1, ekstra.viewPager.getCurrentItem());
        assertEquals("15 Desember 2026|Kalender Pendidikan|Class Meeting|Kelas Masuk|H|Hadir|13:00 - 14:30|Paduan Suara|Siti Nurhaliza, S.Sn.|Evaluasi pentas seni", texts(day(ekstra, 1)));

        inZone("America/Los_Angeles", () -> {
            ekstra.dateButton.performClick();
            assertEquals(utc("2026-12-15"), picker(ekstra.getSupportFragmentManager()).getSelection());
            pick(ekstra.getSupportFragmentManager(), "2");
            waitFor(() -> ekstra.dateButton.getText().toString().equals("Rabu, 02 Desember 2026"));
        });
        assertEquals(2, ekstra.viewPager.getCurrentItem());
        View rabu = day(ekstra, 2);
        assertEquals("02 Desember 2026|Acara keluarga di luar kota|Tidak Ada Data", texts(rabu));
        rabu.findViewById(R.id.lyt_ijin_hari_ini).performClick();
        assertEquals("ActivityImageViewer|Surat Ijin|02 Desember 2026 Rabu|" + server.fileUrl("ijin_sw1_20261202.png"),
                extras(shadowOf(ekstra).getNextStartedActivity(), "title_image", "tgl_image", "url_image"));
        assertEquals("04 Desember 2026|H|Hadir|13:30 - 15:30|Pramuka|Hendra Gunawan, S.Or.|Kompas", texts(day(ekstra, 4)));
    }

    @Test
    public void theRecapPerPeriodAndExtracurricular_eachRowOpensItsDetailPage() throws Exception {
        ActivityJalraVel ekstra = open(home(), "menu_presensi_ekstra", ActivityJalraVel.class);
        ekstra.rekapButton.performClick();
        ActivityJalraVelRekap rekap = started(ekstra, ActivityJalraVelRekap.class);
        assertEquals("[Semester Ganjil 2026/2027, Semester Genap 2026/2027]", rekap.pagerAdapter.titles.toString());
        ZalraRexRecapFragment ganjil = (ZalraRexRecapFragment) rekap.pagerAdapter.fragments.get(0);
        waitFor(() -> ganjil.recapItems.size() == 2);
        assertEquals("13 Juli 2026|18 Desember 2026", ganjil.startDateButton.getText() + "|" + ganjil.endDateButton.getText());
        assertEquals("Pramuka|Hendra Gunawan, S.Or.|H : 9|I : 0|S : 1|A : 0|TM : 1|PM : 0", texts(row(ganjil.recyclerView, 0)));
        assertEquals("Paduan Suara|Siti Nurhaliza, S.Sn.|H : 21|I : 0|S : 0|A : 1|TM : 0|PM : 0", texts(row(ganjil.recyclerView, 1)));

        row(ganjil.recyclerView, 0).performClick();
        ActivityWebViewer detail = started(rekap, ActivityWebViewer.class);
        assertEquals("ActivityWebViewer|ekstra_rekap_detail|EK1|2026-07-13|2026-12-18",
                extras(detail.getIntent(), "jenis_data", "id_ekstra", "tgl_presensi_awal", "tgl_presensi_akhir"));
        waitFor(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h5>Pramuka</h5>\n<p>Hendra Gunawan, S.Or.<br>Andi Pratama<br>13 Juli 2026 - 18 Desember 2026</p>"));
        assertTrue(html, html.contains("<tr><td>Jumat, 20 November 2026</td><td>13:30 - 15:30</td><td>S (Sakit)</td><td>Api unggun</td></tr>"));
        assertTrue(html, html.contains("Hadir : 9, Ijin : 0, Sakit : 1, Alpa : 0, Terlambat Masuk : 1, Pulang Mendahului : 0"));
    }

    @Test
    public void withoutConnection_theDayScreenSaysSo_andTheRecapRetries_toNoData() throws Exception {
        home();
        // a student who takes no extracurricular
        student("SW3", "Cahya Ramadhan");
        setServer(NO_SERVER);
        Robolectric.buildActivity(ActivityJalraVel.class).setup();
        settle();
        waitFor(() -> "Koneksi Gagal, Cek Sambungan Internet".equals(toast()));

        ActivityJalraVelRekap rekap = Robolectric.buildActivity(ActivityJalraVelRekap.class).setup().get();
        settle();
        ZalraRexRecapFragment ganjil = (ZalraRexRecapFragment) rekap.pagerAdapter.fragments.get(0);
        waitFor(() -> ganjil.noConnectionLayout.getVisibility() == View.VISIBLE);
        setServer(server.nodeUrl());
        ganjil.retryButton.performClick();
        waitFor(() -> ganjil.dataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ganjil.noDataText.getVisibility());
        assertEquals(0, ganjil.adapter.getItemCount());
    }
}
