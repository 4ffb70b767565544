/*
 * Turns a home-menu cell's key either into a native screen class or into a jenis_data value for
 * the web viewer. The resulting intent goes to openFromHome. The home icons in ActionClickListener
 * and app.grade.ClickListener call that same method, so the login check, the flags and request
 * code 99 stay the same for every screen opened from home.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;
import com.lorririx.sekolah.catatan_poin.ActivityCatatanPoin;
import com.lorririx.sekolah.jadwal.ActivityJadwal;
import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstra;
import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapel;
import com.lorririx.sekolah.presensi_ekstra.ActivityJalraVel;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;
import com.lorririx.sekolah.surat_ijin.ActivitySuratIjinAjuan;
import com.lorririx.sekolah.welcome.ActivityMain;

import model.MenuItem2;

/**
 * Opens the screen of a home-menu cell. The student's screens need a student login (without one
 * the login dialog opens instead); the school calendar and PPDB are public, and the applicant's
 * PPDB items only appear for a logged-in applicant. Opening a screen clears the cell's
 * "adaNotif_" badge flag and marks the menu for redraw; the screen reports back to ActivityMain
 * with request code 99, which lets the main screen refresh again.
 */
public final class MenuClickListener implements View.OnClickListener {
    /**
     * Gives the context the intents are built with.
     */
    public final MenuAdapter adapter;
    /**
     * Its key picks the screen and also names the badge flag that gets cleared.
     */
    public final MenuItem2 item;

    public MenuClickListener(MenuAdapter adapter, MenuItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The switch sets exactly one of jenisData or target. Web-viewer items leave target null,
        // and native screens leave jenisData null.
        String jenisData = null;
        Class<?> target = null;
        switch (item.key) {
            case "menu_presensi_kelas":
                target = ActivityPresensiKelas.class;
                break;
            case "menu_presensi_mapel":
                target = ActivityPresensiMapel.class;
                break;
            case "menu_presensi_ekstra":
                target = ActivityJalraVel.class;
                break;
            case "menu_surat_ijin":
                target = ActivitySuratIjinAjuan.class;
                break;
            case "menu_nilai_mapel":
                target = ActivityNilaiMapel.class;
                break;
            case "menu_nilai_ekstra":
                target = ActivityNilaiEkstra.class;
                break;
            case "menu_jadwal":
                target = ActivityJadwal.class;
                break;
            case "menu_catatan_poin":
                target = ActivityCatatanPoin.class;
                break;
            case "menu_catatan_pembayaran":
                target = ActivityCatatanPembayaran.class;
                break;
            case "menu_kenaikan_kelas":
                jenisData = "kenaikan_kelas";
                break;
            case "menu_kelulusan_siswa":
                jenisData = "kelulusan_siswa";
                break;
            case "menu_kaldik":
                jenisData = "kaldik";
                break;
            case "menu_ppdb":
                jenisData = "ppdb";
                break;
            case "menu_ppdb_info":
                jenisData = "ppdb_info";
                break;
            case "menu_ppdb_status":
                jenisData = "ppdb_status";
                break;
            case "menu_ppdb_pengumuman":
                jenisData = "ppdb_pengumuman";
                break;
            default:
                // Any key not listed above does nothing: no login dialog, and no flag changes.
                return;
        }

        // Native screens always need a login. Among web-viewer items, "kaldik" and anything
        // starting with "ppdb" are public. For example, "ppdb_status" passes the startsWith check,
        // while "kenaikan_kelas" needs a student login.
        boolean isPublic = jenisData != null && (jenisData.equals("kaldik") || jenisData.startsWith("ppdb"));
        Intent intent;
        if (jenisData != null) {
            intent = new Intent(adapter.context, ActivityWebViewer.class);
            intent.putExtra("jenis_data", jenisData);
            // Only the plain "ppdb" item gets url_ppdb; "ppdb_info" and the other items fail
            // equals, so they carry none.
            if (jenisData.equals("ppdb")) intent.putExtra("url_ppdb", ActivityMain.urlPpdb);
        } else {
            intent = new Intent(adapter.context, target);
        }
        // The badge flag comes from the key, so "menu_jadwal" clears "adaNotif_jadwal". Every home
        // cell shares the reload flag "Reload_menu".
        openFromHome(intent, !isPublic, item.key.replace("menu_", "adaNotif_"), "Reload_menu");
    }

    /**
     * Opens a screen from the home screen (a menu cell or a home icon). When it needs a student
     * login and there is none, only the login dialog opens and false is returned. Otherwise the
     * badge flag is cleared, the reload flag set, and the screen started for result 99, which lets
     * the main screen refresh again.
     */
    public static boolean openFromHome(Intent intent, boolean needsLogin, String badgeFlag, String reloadFlag) {
        // Everything here goes through ActivityMain.instance rather than a context that was passed
        // in. Callers therefore rely on the main screen being alive when a home cell or icon is
        // tapped.
        if (needsLogin && !ActivityMain.hasSiswaLogin(ActivityMain.instance)) {
            ActivityMain.showLoginSiswaDialog(ActivityMain.instance);
            return false;
        }
        // needRefresh is reset before the flags are written and the screen starts.
        ActivityMain.needRefresh = false;
        ActivityMain.instance.prefs.putBoolean(badgeFlag, false);
        ActivityMain.instance.prefs.putBoolean(reloadFlag, true);
        // All screens opened from home share request code 99, so they all return through the same
        // result path in the main screen.
        ActivityMain.instance.startActivityForResult(intent, 99);
        // true tells callers such as ActionClickListener that the screen really opened, so they
        // can run their follow-up step.
        return true;
    }
}
