/*
 * Tests the home screen: the gate lookup and its retry panel, what a guest and a student on leave
 * today see, the dialogs for an invalid student or school account, and the refresh timer stopping
 * on destroy. Server answers are steered through system properties and the fixture's data object
 * before openHome() or a built activity loads them, and prefs() reads or sets stored values. The
 * leave card and the login dialog are static fields of ActivityMain, so they are read from the
 * class.
 */
package com.lorririx.sekolah.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.smaplusbinamandiri.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTestBase {

    @Test
    public void theGateIsAskedOnceADayAndCobaLagiRetriesWithoutAConnection() throws Exception {
        // The gate URL is kept so it can be put back for the retry. With NO_SERVER, the screen
        // shows the retry panel and hides its data.
        String gate = System.getProperty("sekolah.url_gate");
        System.setProperty("sekolah.url_gate", NO_SERVER);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> main.lytNoConnection.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.lytDataAvailable.getVisibility());

        System.setProperty("sekolah.url_gate", gate);
        main.btnCobaLagi.performClick();
        waitFor(() -> main.lytDataAvailable.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.lytNoConnection.getVisibility());

        // the same day the gate is not asked again
        System.setProperty("sekolah.url_gate", NO_SERVER);
        // This only passes if the day's earlier gate answer is reused, because the gate now points
        // at no server.
        openHome();
    }

    @Test
    public void aGuestSeesTheSchoolsDayCalendarGalleryMenuAndMessage() throws Exception {
        // The message is set before openHome() so the loaded school data carries it; it then
        // appears as an alert.
        server.data.getJSONObject("sekolah").put("msg_splash", "Besok upacara, datang 06.30");
        ActivityMain main = openHome();
        // The three date labels are joined in their on-screen order: day, weekday, month with
        // year.
        assertEquals("15 Selasa Desember 2026", main.lblTglServerTgl.getText() + " " + main.lblTglServerHari.getText() + " "
                + main.lblTglServerBlnThn.getText());
        // With no student logged in, the name label shows the app's name and the leave card stays
        // hidden.
        assertEquals(main.getString(R.string.app_name), main.lblNamaSiswa.getText().toString());
        assertEquals(View.GONE, ActivityMain.layoutIjinHariIni.getVisibility());
        assertEquals(View.VISIBLE, main.lytKaldikHariIni.getVisibility());
        assertEquals("Class Meeting", main.lblKaldikHariIni.getText().toString());
        assertEquals(Color.parseColor("#2E7D32"), main.lblKaldikHariIni.getCurrentTextColor());
        assertEquals("Kelas Masuk", main.lblLiburHariIni.getText().toString());
        // The gallery has 3 pages, and the indicator has one dot for each.
        assertEquals(3, main.viewPagerGallery.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.circleIndicator)).getChildCount());
        assertEquals(11, main.menuAdapter.getItemCount());
        assertEquals(View.GONE, main.btnNotifikasi.getVisibility());
        assertEquals("Besok upacara, datang 06.30", message(alertDialog()));
        menuCell(main, "Kaldik").findViewById(R.id.card_menu).performClick();
        assertEquals("ActivityWebViewer|kaldik", startedScreen(shadowOf(main).getNextStartedActivity(), "jenis_data"));
        main.btnKritikSaran.performClick();
        assertTrue(ActivityMain.loginSiswaDialog.isShowing());
        ActivityMain.loginSiswaView.findViewById(R.id.btn_login_cancel).performClick();
        assertFalse(ActivityMain.loginSiswaDialog.isShowing());

        // a school without feedback
        server.data.getJSONObject("sekolah").getJSONObject("menu").put("en_kritik_saran", "N");
        // Each openHome() reloads from the changed data, so the feedback flag "N" hides the
        // button.
        assertEquals(View.GONE, openHome().btnKritikSaran.getVisibility());
        // a calendar day without a colour: the card keeps its colours
        server.data.getJSONArray("kaldik").getJSONObject(2).put("kode_warna", "");
        // An empty colour code still leaves the event's text shown.
        assertEquals("Class Meeting", openHome().lblKaldikHariIni.getText().toString());
    }

    @Test
    public void aStudentSeesTodaysLeaveCardWhichOpensInTheViewer() throws Exception {
        loginBunga();
        // Marking today's calendar entry as a class holiday changes the holiday label this student
        // sees.
        server.data.getJSONArray("kaldik").getJSONObject(2).put("kelas_libur", "Y");
        ActivityMain main = openHome();
        assertEquals("Bunga Citra XI IPA 1", main.lblNamaSiswa.getText() + " " + main.lblKelas.getText());
        assertEquals("Kelas Libur", main.lblLiburHariIni.getText().toString());
        assertEquals(View.VISIBLE, ActivityMain.layoutIjinHariIni.getVisibility());
        assertEquals("Sakit demam, istirahat di rumah", ActivityMain.lblKetIjinHariIni.getText().toString());

        ActivityMain.layoutIjinHariIni.performClick();
        assertEquals("ActivityImageViewer|Surat Ijin|" + server.fileUrl("ijin_sw2_20261215.png"),
                startedScreen(shadowOf(main).getNextStartedActivity(), "title_image", "url_image"));
    }

    @Test
    public void anInvalidStudentAccountIsLoggedOut() throws Exception {
        // This account is answered as inactive. Accepting the dialog clears the stored student id
        // and finishes the screen.
        loginAs("SW3", "Cahya Ramadhan", "KL2", "XI IPS 1");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> alertDialog() != null);
        assertEquals("Akun siswa tidak aktif, silakan login kembali", message(alertDialog()));
        alertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleFor(0) runs what the button posted before the pref and the finishing state are read.
        idleFor(0);
        assertEquals("", prefs().getString("IDSiswa"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anInvalidSchoolAccountClosesTheApp() throws Exception {
        ActivityMain main = openHome();
        // the school's id no longer matches the server's: the next reload is refused
        System.setProperty("sekolah.id_sekolah", "SMAPBM-99");
        // Setting Reload_home makes the open screen reload, and the reload brings up the refusal
        // dialog.
        prefs().putBoolean("Reload_home", true);
        waitFor(() -> alertDialog() != null);
        assertEquals("Akun sekolah tidak valid, hubungi admin sekolah", message(alertDialog()));
        alertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aClosedHomeScreenStopsItsRefreshTimer() throws Exception {
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class).setup();
        // The count is taken after setup, so it includes this home's timer. Other Timer threads in
        // the process cancel out in the difference.
        long timers = refreshTimers();
        home.pause().stop().destroy();
        waitFor(() -> refreshTimers() == timers - 1);
    }

    /** The live threads of java.util.Timer, one per home screen's refresh. */
    private static long refreshTimers() {
        // A java.util.Timer that is given no name calls its thread "Timer-" plus a number, which
        // is what this filter counts.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
