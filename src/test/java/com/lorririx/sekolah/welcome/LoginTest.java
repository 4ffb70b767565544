/*
 * Drives the login paths of the home screen under Robolectric: the student dialog with its field
 * checks, the applicant's registration-code dialog, and the options menu before and after a login,
 * ending with logout. Each test opens the home through the shared base, types into the dialog
 * forms that ActivityMain keeps in static fields, and clicks btn_login. The answer to a login
 * comes back after the click, so every check that depends on it polls with waitFor instead of
 * asserting at once. Logout is checked against the local SQLite stores by counting their rows.
 */
package com.lorririx.sekolah.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lorririx.sekolah.AppTestBase;
import com.lorririx.smaplusbinamandiri.R;

import infosekolah.InfoSekolahDbHelper;
import model.MenuItem2;
import notify.NotifikasiDbHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

public class LoginTest extends AppTestBase {

    /**
     * The lookup is limited to one form view, which matters because both login forms use the same
     * btn_login id.
     */
    private static EditText field(View form, int id) {
        return form.findViewById(id);
    }

    /** Picks the item of the options menu (btn_opsi). */
    private static void choose(ActivityMain main, int itemId) {
        // Opens the popup through btnOpsi before picking, so each choice goes through the menu as
        // the user would see it, and ShadowPopupMenu's latest popup is the one just opened.
        main.btnOpsi.performClick();
        choosePopupItem(itemId);
    }

    /**
     * Gives null, not an empty string, when no error is set, so a wait for "not null" ends only
     * once an error has really been set.
     */
    private static String error(View form, int id) {
        CharSequence error = field(form, id).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Order of the checks: an empty id is flagged before the password is looked at, a wrong
     * password is flagged on the id field, and only the right pair closes the dialog and reloads
     * the home as Andi Pratama.
     */
    @Test
    public void aStudentLogsInWithIdAndPasswordAndTheHomeReloadsAsThatStudent() throws Exception {
        ActivityMain main = openHome();
        // a guest tapping a student's screen is asked to log in first
        menuCell(main, "Presensi Kelas").findViewById(R.id.card_menu).performClick();
        // A guest's tap must start no screen: null from the queue of started activities shows that
        // the dialog stood in for it.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ActivityMain.loginSiswaDialog.isShowing());
        View form = ActivityMain.loginSiswaView;
        View login = form.findViewById(R.id.btn_login);
        // Both fields are empty here, and the error asserted is the id's.
        login.performClick();
        assertEquals("Masukan ID Unik Siswa", error(form, R.id.inp_id_unik_siswa));
        field(form, R.id.inp_id_unik_siswa).setText("2026001");
        login.performClick();
        assertEquals("Masukan Password", error(form, R.id.inp_pass));

        field(form, R.id.inp_pass).setText("rahasia2");
        // The id field still carries its earlier error; clearing it keeps the wait below from
        // ending at once on that stale text.
        field(form, R.id.inp_id_unik_siswa).setError(null);
        login.performClick();
        waitFor(() -> error(form, R.id.inp_id_unik_siswa) != null);
        // A rejected password is reported on the id field, not on inp_pass.
        assertEquals("ID Unik atau Password salah", error(form, R.id.inp_id_unik_siswa));

        field(form, R.id.inp_pass).setText("rahasia1");
        login.performClick();
        // The dialog closing and the labels being filled are waited for separately, since the
        // labels change only after the home reloads.
        waitFor(() -> !ActivityMain.loginSiswaDialog.isShowing());
        assertEquals("Login Berhasil", toast());
        waitFor(() -> main.lblNamaSiswa.getText().toString().equals("Andi Pratama"));
        assertEquals("XI IPA 1", main.lblKelas.getText().toString());
        assertEquals(View.VISIBLE, main.btnNotifikasi.getVisibility());
    }

    /**
     * The applicant's dialog is reached from the options menu rather than from a menu cell, and it
     * asks only for the registration code.
     */
    @Test
    public void anApplicantLogsInWithTheRegistrationCode() throws Exception {
        ActivityMain main = openHome();
        choose(main, R.id.action_login_calon_siswa);
        View form = ActivityMain.loginCalonView;
        View login = form.findViewById(R.id.btn_login);
        login.performClick();
        assertEquals("Masukan KODE PENDAFTARAN", error(form, R.id.inp_kode_pendaftaran));

        // As in the student test, the empty-code error is cleared so that the wait ends only on
        // the answer to the unknown code.
        field(form, R.id.inp_kode_pendaftaran).setError(null);
        field(form, R.id.inp_kode_pendaftaran).setText("PPDB-2027-999");
        login.performClick();
        waitFor(() -> error(form, R.id.inp_kode_pendaftaran) != null);
        assertEquals("Kode pendaftaran tidak ditemukan", error(form, R.id.inp_kode_pendaftaran));

        field(form, R.id.inp_kode_pendaftaran).setText("PPDB-2027-001");
        login.performClick();
        // The class label reading Calon Siswa marks that the home has reloaded as an applicant.
        waitFor(() -> main.lblKelas.getText().toString().equals("Calon Siswa"));
        assertFalse(ActivityMain.loginCalonDialog.isShowing());
        assertEquals("Dimas Saputra", main.lblNamaSiswa.getText().toString());
        // The kritik-saran button is hidden for an applicant, while a student sees it.
        assertEquals(View.GONE, main.btnKritikSaran.getVisibility());
        // the applicant's fixed menu: the PPDB pages
        StringBuilder opened = new StringBuilder();
        // Each cell is clicked in grid order and its started screen read at once;
        // getNextStartedActivity removes what it returns, so every click is paired with its own
        // intent.
        for (MenuItem2 item : main.menuItems) {
            menuCell(main, item.title).findViewById(R.id.card_menu).performClick();
            opened.append(startedScreen(shadowOf(main).getNextStartedActivity(), "jenis_data")).append(", ");
        }
        // Each expected entry joins the activity's simple name and its jenis_data extra with a
        // bar.
        assertEquals("ActivityWebViewer|ppdb_info, ActivityWebViewer|ppdb_status, ActivityWebViewer|ppdb_pengumuman, ",
                opened.toString());
    }

    /**
     * Counts a table's rows; used to show that logout emptied the stores.
     */
    private static long rows(SQLiteOpenHelper db, String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    /**
     * As a guest the menu offers intro, privacy and share but no logout; as a student it gains the
     * profile and logout, and logout empties the notification and school-info tables and hides the
     * badges.
     */
    @Test
    public void theOptionsMenuFollowsTheLoginStateAndLogoutEndsTheSession() throws Exception {
        ActivityMain main = openHome();
        choose(main, R.id.action_intro);
        assertEquals("ActivityIntro", startedScreen(shadowOf(main).getNextStartedActivity()));
        // The latest popup is the one opened for the intro choice, so this checks the guest's
        // menu.
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_logout));
        choose(main, R.id.action_privacy);
        assertEquals("ActivityWebViewer|privacy", startedScreen(shadowOf(main).getNextStartedActivity(), "jenis_data"));
        choose(main, R.id.action_share);
        // Share starts a chooser whose EXTRA_INTENT carries the actual send intent with the text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));

        loginAndi();
        // A stored kritik_saran notification and a school-info row are put in place before a fresh
        // home is opened, so logout has data to remove and a badge to clear.
        push("kritik_saran", "Balasan Kritik Saran", "2026-12-15 08:00:00", null);
        InfoSekolahDbHelper info = new InfoSekolahDbHelper(context());
        info.getWritableDatabase().execSQL("INSERT INTO tbl_info_sekolah (id_info) VALUES ('3')");
        ActivityMain student = openHome();
        assertEquals(View.VISIBLE, student.notifKritikSaran.getVisibility());
        choose(student, R.id.action_profil_siswa);
        assertEquals("ActivityWebViewer|profil_siswa", startedScreen(shadowOf(student).getNextStartedActivity(), "jenis_data"));

        choose(student, R.id.action_logout);
        AlertDialog confirm = alertDialog();
        // The confirmation names the logged-in student.
        assertEquals("Yakin Logout Andi Pratama ?", message(confirm));
        assertEquals("TIDAK", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleFor(0) runs the tasks posted by the positive button without moving the clock.
        idleFor(0);
        assertFalse(confirm.isShowing());
        // A sum of zero means that both tables were emptied, not just one.
        assertEquals(0, rows(new NotifikasiDbHelper(context()), "tbl_notifikasi") + rows(info, "tbl_info_sekolah"));
        // The name label falls back to the app name once no one is logged in.
        waitFor(() -> student.lblNamaSiswa.getText().toString().equals(student.getString(R.string.app_name)));
        assertEquals(View.GONE, student.notifKritikSaran.getVisibility());
    }
}
