package com.lorririx.sekolah.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lorririx.smaplusbinamandiri.R;

import infosekolah.InfoSekolahDbHelper;
import model.MenuItem2;
import notify.NotifikasiDbHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

public class LoginTest extends HomeScreenBase {

    private static EditText field(View form, int id) {
        return form.findViewById(id);
    }

    private static String error(View form, int id) {
        CharSequence error = field(form, id).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void aStudentLogsInWithIdAndPasswordAndTheHomeReloadsAsThatStudent() throws Exception {
        asGuest();
        ActivityMain main = openHome();
        // a guest tapping a student's screen is asked to log in first
        cell(main, "Presensi Kelas").findViewById(R.id.card_menu).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ActivityMain.loginSiswaDialog.isShowing());
        View form = ActivityMain.loginSiswaView;
        View login = form.findViewById(R.id.btn_login);
        login.performClick();
        assertEquals("Masukan ID Unik Siswa", error(form, R.id.inp_id_unik_siswa));
        field(form, R.id.inp_id_unik_siswa).setText("2026001");
        login.performClick();
        assertEquals("Masukan Password", error(form, R.id.inp_pass));

        field(form, R.id.inp_pass).setText("rahasia2");
        field(form, R.id.inp_id_unik_siswa).setError(null);
        login.performClick();
        waitFor(() -> error(form, R.id.inp_id_unik_siswa) != null);
        assertEquals("ID Unik atau Password salah", error(form, R.id.inp_id_unik_siswa));
        assertEquals("", prefs().getString("IDSiswa"));

        field(form, R.id.inp_pass).setText("rahasia1");
        login.performClick();
        waitFor(() -> !ActivityMain.loginSiswaDialog.isShowing());
        assertEquals("Login Berhasil", toast());
        waitFor(() -> str(main.lblNamaSiswa).equals("Andi Pratama"));
        assertEquals("XI IPA 1", str(main.lblKelas));
        assertEquals(View.VISIBLE, main.btnNotifikasi.getVisibility());
    }

    @Test
    public void anApplicantLogsInWithTheRegistrationCode() throws Exception {
        asGuest();
        ActivityMain main = openHome();
        choose(main, R.id.action_login_calon_siswa);
        View form = ActivityMain.loginCalonView;
        View login = form.findViewById(R.id.btn_login);
        login.performClick();
        assertEquals("Masukan KODE PENDAFTARAN", error(form, R.id.inp_kode_pendaftaran));

        field(form, R.id.inp_kode_pendaftaran).setError(null);
        field(form, R.id.inp_kode_pendaftaran).setText("PPDB-2027-999");
        login.performClick();
        waitFor(() -> error(form, R.id.inp_kode_pendaftaran) != null);
        assertEquals("Kode pendaftaran tidak ditemukan", error(form, R.id.inp_kode_pendaftaran));

        field(form, R.id.inp_kode_pendaftaran).setText("PPDB-2027-001");
        login.performClick();
        waitFor(() -> str(main.lblKelas).equals("Calon Siswa"));
        assertFalse(ActivityMain.loginCalonDialog.isShowing());
        assertEquals("Dimas Saputra", str(main.lblNamaSiswa));
        assertEquals(View.GONE, main.btnKritikSaran.getVisibility());
        // the applicant's fixed menu: the PPDB pages
        StringBuilder opened = new StringBuilder();
        for (MenuItem2 item : main.menuItems) {
            cell(main, item.title).findViewById(R.id.card_menu).performClick();
            opened.append(started(main)).append(", ");
        }
        assertEquals("ActivityWebViewer ppdb_info, ActivityWebViewer ppdb_status, ActivityWebViewer ppdb_pengumuman, ",
                opened.toString());
    }

    private static long rows(SQLiteOpenHelper db, String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    @Test
    public void theOptionsMenuFollowsTheLoginStateAndLogoutEndsTheSession() throws Exception {
        asGuest();
        ActivityMain main = openHome();
        choose(main, R.id.action_intro);
        assertEquals("ActivityIntro", started(main));
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_logout));
        choose(main, R.id.action_privacy);
        assertEquals("ActivityWebViewer privacy", started(main));
        choose(main, R.id.action_share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));

        loginAndi();
        prefs().putBoolean("adaNotif_kritik_saran", true);
        prefs().putBoolean("adaNotif_jadwal", true);
        NotifikasiDbHelper notifikasi = new NotifikasiDbHelper(context());
        notifikasi.getWritableDatabase().execSQL("INSERT INTO tbl_notifikasi (notif_id) VALUES ('7')");
        InfoSekolahDbHelper info = new InfoSekolahDbHelper(context());
        info.getWritableDatabase().execSQL("INSERT INTO tbl_info_sekolah (id_info) VALUES ('3')");
        ActivityMain student = openHome();
        choose(student, R.id.action_profil_siswa);
        assertEquals("ActivityWebViewer profil_siswa", started(student));

        choose(student, R.id.action_logout);
        AlertDialog confirm = dialog();
        assertEquals("Yakin Logout Andi Pratama ?", message(confirm));
        assertEquals("TIDAK", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertEquals("", prefs().getString("IDSiswa"));
        assertFalse(prefs().getBoolean("adaNotif_kritik_saran", true) || prefs().getBoolean("adaNotif_jadwal", true));
        assertEquals(0, rows(notifikasi, "tbl_notifikasi") + rows(info, "tbl_info_sekolah"));
        waitFor(() -> str(student.lblNamaSiswa).equals(student.getString(R.string.app_name)));
        assertEquals(View.GONE, student.notifKritikSaran.getVisibility());
    }
}
