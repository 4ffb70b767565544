/*
 * Turns the school data response into state on ActivityMain: labels, prefs, static fields, the
 * gallery list, the menu JSON and the period and month arrays are all filled from one JSON object,
 * then the menu is refreshed and a delayed first-run showcase is scheduled. Validation is ordered:
 * the school account is checked before any school data is stored, and the student account before
 * any student data, each failure showing a dialog whose OK button finishes the activity. A failed
 * call instead swaps the layouts to the no-connection view. Both paths dismiss the progress dialog
 * first, so it closes even when parsing stops early.
 */
package app.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import model.GalleryItem;
import logging.LogUtil;

import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import app.dialog.InsetAlertDialogBuilder;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.NoSuchElementException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Handles the school data request: onResponse parses a response, onFailure handles a failed call.
 */
public final class SchoolDataCallback implements Callback<String> {
    public final ActivityMain activity;
    public final ProgressDialog progressDialog;

    public SchoolDataCallback(ActivityMain activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onResponse(Call<String> call, final Response<String> response) {
        progressDialog.dismiss();
        LogUtil.logResponse(activity.logTag, ActivityMain.instance, response);

        try {
            // A null body returns after dismissing and logging, leaving the data and no-connection
            // layouts as they were.
            if(response.body() == null) return;

            // Every getJSONObject, getJSONArray and getString below throws JSONException on a
            // missing key, jumping to the catch and skipping every later step; sections already
            // applied stay applied and lytDataAvailable is not shown.
            JSONObject jArr = new JSONObject(response.body());

            // tgl -------
            JSONObject jTgl = jArr.getJSONObject("tgl_server");
            activity.lblTglServerTgl.setText(jTgl.getString("tgl"));
            activity.lblTglServerHari.setText(jTgl.getString("hari"));
            activity.lblTglServerBlnThn.setText(jTgl.getString("bln_tahun"));

            // sekolah -----------------
            JSONObject jAkunSekolah = jArr.getJSONObject("akun_sekolah");
            Boolean validSekolah = Boolean.valueOf(jAkunSekolah.getBoolean("valid"));
            // An invalid school account stops parsing here, before the time zone, student data or
            // gallery are touched.
            if (!validSekolah) {
                String msg = jAkunSekolah.getString("message");
                InsetAlertDialogBuilder dialogBuilder = new InsetAlertDialogBuilder(ActivityMain.instance);
                dialogBuilder.setMessage(msg);
                dialogBuilder.addYesButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                    }
                });
                dialogBuilder.show();

                return;
            }

            JSONObject jdataSekolah = jAkunSekolah.getJSONObject("data_sekolah");
            String zonaWaktuSekolah = jdataSekolah.getString("zona_waktu");
            activity.prefs.putString("ZonaWaktu", zonaWaktuSekolah);
            // tgl_kbm_awal and tgl_kbm_akhir are stored as plain strings in suratIjinDesc0 and
            // suratIjinTitle0, without parsing.
            ActivityMain.suratIjinDesc0 = jdataSekolah.getString("tgl_kbm_awal");
            ActivityMain.suratIjinTitle0 = jdataSekolah.getString("tgl_kbm_akhir");
            // The student's grid also shows menu_ppdb (en_ppdb), which opens this page.
            ActivityMain.urlPpdb = jdataSekolah.getString("url_ppdb");

            // siswa -----------------

            JSONObject jAkunSiswa = jArr.getJSONObject("akun_siswa");
            Boolean validUser = Boolean.valueOf(jAkunSiswa.getBoolean("valid"));
            // Unlike the school check, confirming this dialog also calls clearSessionData before
            // finishing.
            if (!validUser) {
                String msg = jAkunSiswa.getString("message");
                InsetAlertDialogBuilder dialogBuilder = new InsetAlertDialogBuilder(ActivityMain.instance);
                dialogBuilder.setMessage(msg);
                dialogBuilder.addYesButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        activity.clearSessionData();
                        activity.finish();
                    }
                });
                dialogBuilder.show();

                return;
            }

            JSONObject jDataSiswa = jAkunSiswa.getJSONObject("data_siswa");
            String namaSiswa = jDataSiswa.getString("nama");
            String kelasID = jDataSiswa.getString("id_kelas");
            String kelas = jDataSiswa.getString("kelas");

            // Both fields are assigned before refreshSuratIjin is called.
            ActivityMain.suratIjinDesc = jDataSiswa.getString("ket_ijin");
            ActivityMain.suratIjinUrl = jDataSiswa.getString("foto_ijin");
            ActivityMain.refreshSuratIjin();

            activity.lblNamaSiswa.setText(namaSiswa);
            activity.lblKelas.setText(kelas);

            // Persisted after the labels are set; the logout prompt in ActivityMainMenuListener
            // reads NamaSiswa from these prefs.
            activity.prefs.putString("NamaSiswa", namaSiswa);
            activity.prefs.putString("IDKelas", kelasID);
            activity.prefs.putString("Kelas", kelas);

            // gallery --------
            JSONArray jArrGallery = jArr.getJSONArray("arr_gallery");
            // Cleared first so a repeated response replaces the gallery items instead of
            // appending; refreshGallery runs once after the whole loop.
            activity.galleryItems.clear();
            for (int i = 0; i < jArrGallery.length(); i++) {
                JSONObject item = jArrGallery.getJSONObject(i);
                final String judul = item.getString("judul");
                final String keterangan = item.getString("keterangan");
                final String image = item.getString("image");
                final GalleryItem i_gallery = new GalleryItem(judul, keterangan, image);
                activity.galleryItems.add(i_gallery);
            }
            ActivityMain.refreshGallery(activity);

            // menu ----------------------------------------------------------------------------
            activity.homeJson = jArr.getJSONObject("arr_menu");

            // kaldik ------------------------------------
            JSONObject jKaldik = jArr.getJSONObject("data_kaldik");

            String kaldikKeterangan = jKaldik.getString("keterangan");
            String kaldikKodeWarna = jKaldik.getString("kode_warna");
            String kaldikKelasLibur = jKaldik.getString("kelas_libur");

            // Hidden first, so an empty keterangan hides the calendar block even if an earlier
            // response showed it.
            activity.lytKaldikHariIni.setVisibility(View.GONE);
            if (!kaldikKeterangan.equals("")) {
                activity.lytKaldikHariIni.setVisibility(View.VISIBLE);
                // A kode_warna that Color.parseColor cannot read throws IllegalArgumentException,
                // caught here, so the text below is still set and the old colors remain.
                try {
                    activity.lblTitleKaldikHariIni.setTextColor(Color.parseColor(kaldikKodeWarna));
                    activity.lblKaldikHariIni.setTextColor(Color.parseColor(kaldikKodeWarna));
                    activity.iconKaldik.setColorFilter(Color.parseColor(kaldikKodeWarna));
                }catch(Exception e){

                }
                activity.lblKaldikHariIni.setText(kaldikKeterangan);

                // Only the exact string Y gives the red Kelas Libur label; any other value,
                // including empty, gives the green Kelas Masuk label.
                if (kaldikKelasLibur.equals("Y")) {
                    activity.lblLiburHariIni.setTextColor(activity.getResources().getColor(R.color.red_500));
                    activity.lblLiburHariIni.setText("Kelas Libur");
                } else {
                    activity.lblLiburHariIni.setTextColor(activity.getResources().getColor(R.color.green_500));
                    activity.lblLiburHariIni.setText("Kelas Masuk");
                }

            }

            // kbm ---------------------------
            JSONArray jArrTahunAjaran = jArr.getJSONArray("arr_periode_kbm");

            // The five arrays share length len and index i in each comes from the same
            // arr_periode_kbm item: ppdbMenuKeys and ppdbMenuLabels take id_periode and
            // nama_periode, presensiMenuKeys and presensiMenuLabels take tgl_awal and tgl_akhir,
            // nilaiMenuKeys takes active. An empty array leaves all five zero-length.
            int len = jArrTahunAjaran.length();
            ActivityMain.ppdbMenuKeys = new String[len];
            ActivityMain.ppdbMenuLabels = new String[len];
            ActivityMain.presensiMenuKeys = new String[len];
            ActivityMain.presensiMenuLabels = new String[len];
            ActivityMain.nilaiMenuKeys = new String[len];

            for (int i = 0; i < len; i++) {
                JSONObject item = jArrTahunAjaran.getJSONObject(i);
                final String tahunAjaranKey = item.getString("id_periode");
                final String tahunAjaranValue = item.getString("nama_periode");
                final String semesterKey = item.getString("tgl_awal");
                final String semesterValue = item.getString("tgl_akhir");
                final String nilaiKey = item.getString("active");

                ActivityMain.ppdbMenuKeys[i] = tahunAjaranKey;
                ActivityMain.ppdbMenuLabels[i] = tahunAjaranValue;
                ActivityMain.presensiMenuKeys[i] = semesterKey;
                ActivityMain.presensiMenuLabels[i] = semesterValue;
                ActivityMain.nilaiMenuKeys[i] = nilaiKey;
            }

            JSONArray jArrBulan = jArr.getJSONArray("arr_bulan_kbm");
            // Same parallel layout for arr_bulan_kbm: at index i, rentangTglLabels holds
            // nama_bulan, otherMenuKeys tgl_awal and otherMenuLabels tgl_akhir.
            ActivityMain.rentangTglLabels = new String[jArrBulan.length()];
            ActivityMain.otherMenuKeys = new String[jArrBulan.length()];
            ActivityMain.otherMenuLabels = new String[jArrBulan.length()];

            for (int i = 0; i < jArrBulan.length(); i++) {
                JSONObject item = jArrBulan.getJSONObject(i);
                final String namaBulan = item.getString("nama_bulan");
                final String tglAwalBulan = item.getString("tgl_awal");
                final String tglAkhirBulan = item.getString("tgl_akhir");

                ActivityMain.rentangTglLabels[i] = namaBulan;
                ActivityMain.otherMenuKeys[i] = tglAwalBulan;
                ActivityMain.otherMenuLabels[i] = tglAkhirBulan;
            }

            // alert ------------------------------
            String msg = jArr.getString("msg_splash");
            // An empty msg_splash shows no alert.
            if (!msg.equals(""))
                ActivityMain.showAlertDialog(msg);
            // Reached only when every section parsed, so the data layout replaces the
            // no-connection layout only for a complete response.
            activity.lytDataAvailable.setVisibility(View.VISIBLE);
            activity.lytNoConnection.setVisibility(View.GONE);

            // Button visibility for the showcase is read when the runnable runs 2000 ms after this
            // call, not at response time.
            activity.refreshMenu();


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // First pass counts buttons that are visible and not yet flagged in prefs, to
                    // size the TapTarget array exactly; with only btnInfoSekolah and btnOpsi
                    // qualifying, cnt is 2.
                    int cnt = 0;
                    cnt = activity.btnKritikSaran.getVisibility()==View.VISIBLE && !activity.prefs.getBoolean("btn_kritik_saran",false) ? cnt+1 : cnt;
                    cnt = activity.btnSuratPemberitahuan.getVisibility()==View.VISIBLE && !activity.prefs.getBoolean("btn_surat_pemberitahuan",false) ? cnt+1 : cnt;
                    cnt = activity.btnInfoSekolah.getVisibility()==View.VISIBLE && !activity.prefs.getBoolean("btn_info_sekolah",false) ? cnt+1 : cnt;
                    cnt = activity.btnNotifikasi.getVisibility()==View.VISIBLE && !activity.prefs.getBoolean("btn_notifikasi",false) ? cnt+1 : cnt;
                    cnt = activity.btnOpsi.getVisibility()==View.VISIBLE && !activity.prefs.getBoolean("btn_opsi",false) ? cnt+1 : cnt;

                    if(cnt>0){
                        int n = 0;
                        TapTarget[] vItem = new TapTarget[cnt];
                        // Second pass repeats the same tests in the same order and fills slots
                        // from 0; saving one button's flag does not change the other tests, so the
                        // slots filled equal cnt. In the example, slot 0 is Info and slot 1 is
                        // Menu.
                        if (activity.btnKritikSaran.getVisibility() == View.VISIBLE && !activity.prefs.getBoolean("btn_kritik_saran", false)) {
                            vItem[n] = ActivityMain.createShowcaseView(activity.btnKritikSaran, "Kritik Saran", "Kritik Saran Sekolah");
                            // The flag is saved as soon as the target is built, so later responses
                            // skip this button even if the user leaves the sequence early.
                            activity.prefs.putBoolean("btn_kritik_saran", true);
                            n++;
                        }
                        if (activity.btnSuratPemberitahuan.getVisibility() == View.VISIBLE && !activity.prefs.getBoolean("btn_surat_pemberitahuan", false)) {
                            vItem[n] = ActivityMain.createShowcaseView(activity.btnSuratPemberitahuan, "Surat Pemberitahuan", "Surat Pemberitahuan Sekolah untuk Ortu");
                            n++;
                            activity.prefs.putBoolean("btn_surat_pemberitahuan", true);
                        }
                        if (activity.btnInfoSekolah.getVisibility() == View.VISIBLE && !activity.prefs.getBoolean("btn_info_sekolah", false)) {
                            vItem[n] = ActivityMain.createShowcaseView(activity.btnInfoSekolah, "Info", "Info Sekolah untuk Ortu");
                            n++;
                            activity.prefs.putBoolean("btn_info_sekolah", true);
                        }
                        if (activity.btnNotifikasi.getVisibility() == View.VISIBLE && !activity.prefs.getBoolean("btn_notifikasi", false)) {
                            vItem[n] = ActivityMain.createShowcaseView(activity.btnNotifikasi, "Notifikasi", "History Notifikasi Aplikasi");
                            n++;
                            activity.prefs.putBoolean("btn_notifikasi", true);
                        }
                        if (activity.btnOpsi.getVisibility() == View.VISIBLE && !activity.prefs.getBoolean("btn_opsi", false)) {
                            // Last target, so no n++ is needed after it.
                            vItem[n] = ActivityMain.createShowcaseView(activity.btnOpsi, "Menu", "Opsi menu lainnya");
                            activity.prefs.putBoolean("btn_opsi", true);
                        }

                        // Reached only when cnt is above zero, so no sequence starts once every
                        // visible button is flagged.
                        new TapTargetSequence(activity).targets(vItem).start();
                    }
                }
            }, 2000);
        } catch (JSONException e) {
            LogUtil.logJsonError(activity.logTag, ActivityMain.instance, e);
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();

        // Failure shows the no-connection layout; labels filled by an earlier response are left as
        // they were.
        activity.lytDataAvailable.setVisibility(View.GONE);
        activity.lytNoConnection.setVisibility(View.VISIBLE);

        LogUtil.logFailure(activity.logTag, ActivityMain.instance, t);
    }
}
