package com.lorririx.sekolah.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.lorririx.sekolah._viewer.ActivityImageViewer;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends HomeScreenBase {

    @Test
    public void theGateIsAskedOnceADayAndCobaLagiRetriesWithoutAConnection() throws Exception {
        String gate = System.getProperty("sekolah.url_gate");
        System.setProperty("sekolah.url_gate", "http://127.0.0.1:1/gate/");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> main.lytNoConnection.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.lytDataAvailable.getVisibility());

        System.setProperty("sekolah.url_gate", gate);
        main.btnCobaLagi.performClick();
        waitFor(() -> main.lytDataAvailable.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.lytNoConnection.getVisibility());
        assertEquals(server.nodeUrl(), prefs().getString("URLNodeServer"));
        assertEquals(ActivityMain.todayDate, prefs().getString("TglURLNodeServer"));

        // the same day the gate is not asked again
        System.setProperty("sekolah.url_gate", "http://127.0.0.1:1/gate/");
        openHome();
    }

    @Test
    public void aGuestSeesTheSchoolsDayCalendarGalleryMenuAndMessage() throws Exception {
        asGuest();
        server.data.getJSONObject("sekolah").put("msg_splash", "Besok upacara, datang 06.30");
        ActivityMain main = openHome();
        assertEquals("15 Selasa Desember 2026", str(main.lblTglServerTgl) + " " + str(main.lblTglServerHari) + " "
                + str(main.lblTglServerBlnThn));
        assertEquals(main.getString(R.string.app_name), str(main.lblNamaSiswa));
        assertEquals(View.GONE, ActivityMain.layoutIjinHariIni.getVisibility());
        assertEquals(View.VISIBLE, main.lytKaldikHariIni.getVisibility());
        assertEquals("Class Meeting", str(main.lblKaldikHariIni));
        assertEquals(Color.parseColor("#2E7D32"), main.lblKaldikHariIni.getCurrentTextColor());
        assertEquals("Kelas Masuk", str(main.lblLiburHariIni));
        assertEquals(3, main.viewPagerGallery.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.circleIndicator)).getChildCount());
        assertEquals(11, main.menuAdapter.getItemCount());
        assertEquals(View.GONE, main.btnNotifikasi.getVisibility());
        assertEquals("Besok upacara, datang 06.30", message(dialog()));
        cell(main, "Kaldik").findViewById(R.id.card_menu).performClick();
        assertEquals("ActivityWebViewer kaldik", started(main));
        main.btnKritikSaran.performClick();
        assertTrue(ActivityMain.loginSiswaDialog.isShowing());
        ActivityMain.loginSiswaView.findViewById(R.id.btn_login_cancel).performClick();
        assertFalse(ActivityMain.loginSiswaDialog.isShowing());

        // only "Y" turns an entry on
        server.data.getJSONObject("sekolah").getJSONObject("menu").put("en_jadwal", "y").put("en_kritik_saran", "N");
        main = openHome();
        assertEquals(10, main.menuAdapter.getItemCount());
        assertEquals(View.GONE, main.btnKritikSaran.getVisibility());
    }

    @Test
    public void aStudentSeesTodaysLeaveCardAndTheImagesOpenInTheViewer() throws Exception {
        loginAs("SW2", "Bunga Citra", "KL1", "XI IPA 1");
        server.data.getJSONArray("kaldik").getJSONObject(2).put("kelas_libur", "Y");
        ActivityMain main = openHome();
        assertEquals("Bunga Citra XI IPA 1", str(main.lblNamaSiswa) + " " + str(main.lblKelas));
        assertEquals("Kelas Libur", str(main.lblLiburHariIni));
        assertEquals(View.VISIBLE, ActivityMain.layoutIjinHariIni.getVisibility());
        assertEquals("Sakit demam, istirahat di rumah", str(ActivityMain.lblKetIjinHariIni));

        ActivityMain.layoutIjinHariIni.performClick();
        Intent leave = next(main, ActivityImageViewer.class).getIntent();
        assertEquals("Surat Ijin", leave.getStringExtra("title_image"));
        assertEquals(server.fileUrl("ijin_sw2_20261215.png"), leave.getStringExtra("url_image"));

        View page = main.viewPagerGallery.getChildAt(0);
        page.findViewById(R.id.card_gallery).performClick();
        Intent photo = next(main, ActivityImageViewer.class).getIntent();
        assertEquals(text(page, R.id.txt_title_gallery), photo.getStringExtra("title_image"));
        assertTrue(photo.getStringExtra("url_image").startsWith(server.fileUrl("gallery_")));
    }

    @Test
    public void anInvalidStudentAccountIsLoggedOut() throws Exception {
        loginAs("SW3", "Cahya Ramadhan", "KL2", "XI IPS 1");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> dialog() != null);
        assertEquals("Akun siswa tidak aktif, silakan login kembali", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs().getString("IDSiswa"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anInvalidSchoolAccountClosesTheApp() throws Exception {
        asGuest();
        ActivityMain main = openHome();
        // the school's id no longer matches the server's: the next reload is refused
        System.setProperty("sekolah.id_sekolah", "SMAPBM-99");
        prefs().putBoolean("Reload_home", true);
        waitFor(() -> dialog() != null);
        assertEquals("Akun sekolah tidak valid, hubungi admin sekolah", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
