/*
 * onResponse reads one home answer in a fixed order, each step filling labels or static fields of
 * ActivityMain. The order is: server date, school, the subclass's person block, the emptied
 * suratIjin fields, gallery, today's calendar card and splash message, and only then the home
 * panel and the menu. The static helpers take the activity as an argument and can be called alone,
 * as GateCallback does with showNoConnection. A false from readSchool or readPerson, or a
 * JSONException, ends the pass before showData. The home panel is then never revealed for a
 * half-read answer, though blocks read earlier stay on screen.
 */
package callback;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.InsetAlertDialogBuilder;
import logging.LogUtil;
import model.GalleryItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The guest's and the applicant's home answers: the blocks they share with the student's (read the
 * same way as in app.login.SchoolDataCallback), around the person block that each reads itself.
 */
abstract class HomeBlocks implements Callback<String> {
    public final ActivityMain activity;
    public final ProgressDialog progressDialog;

    HomeBlocks(ActivityMain activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /** Shows who is on the home screen; false stops reading the answer. */
    abstract boolean readPerson(JSONObject home) throws JSONException;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.dismiss();
        LogUtil.logResponse(activity.logTag, activity, response);
        try {
            // An answer without a body returns quietly: the progress dialog is gone, but neither
            // panel is switched.
            if (response.body() == null) return;
            JSONObject home = new JSONObject(response.body());

            showServerDate(activity, home);
            // The school check comes before the person block, so an invalid school closes the app
            // before the subclass reads its account.
            if (!readSchool(activity, home)) return;
            if (!readPerson(home)) return;
            // The suratIjin fields are set empty before refreshSuratIjin runs, so it works from
            // this answer rather than from a value left by an earlier load.
            ActivityMain.suratIjinDesc = "";
            ActivityMain.suratIjinUrl = "";
            ActivityMain.refreshSuratIjin();

            showGallery(activity, home);
            showKaldik(activity, home);
            showSplashMessage(home);

            showData(activity);
            activity.refreshMenu();
        } catch (JSONException e) {
            LogUtil.logJsonError(activity.logTag, activity, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        showNoConnection(activity);
        LogUtil.logFailure(activity.logTag, activity, t);
    }

    /** tgl_server {tgl, hari, bln_tahun} into the date labels. */
    static void showServerDate(ActivityMain activity, JSONObject home) throws JSONException {
        JSONObject jTgl = home.getJSONObject("tgl_server");
        activity.lblTglServerTgl.setText(jTgl.getString("tgl"));
        activity.lblTglServerHari.setText(jTgl.getString("hari"));
        activity.lblTglServerBlnThn.setText(jTgl.getString("bln_tahun"));
    }

    /**
     * akun_sekolah {valid, message, data_sekolah {url_ppdb}}. An invalid school shows the message
     * and OK closes the app, like the student's answer; the result tells the caller to stop.
     */
    static boolean readSchool(ActivityMain activity, JSONObject home) throws JSONException {
        JSONObject jAkunSekolah = home.getJSONObject("akun_sekolah");
        if (!jAkunSekolah.getBoolean("valid")) {
            closeWithMessage(activity, jAkunSekolah.getString("message"), false);
            return false;
        }
        ActivityMain.urlPpdb = jAkunSekolah.getJSONObject("data_sekolah").getString("url_ppdb");
        return true;
    }

    /** arr_gallery [{judul, keterangan, image}] into the gallery pager. */
    static void showGallery(ActivityMain activity, JSONObject home) throws JSONException {
        JSONArray jArrGallery = home.getJSONArray("arr_gallery");
        // Cleared before filling, so a reload replaces the items rather than adding to them. If an
        // item fails to parse, the list stays partly filled and refreshGallery is not called.
        activity.galleryItems.clear();
        for (int i = 0; i < jArrGallery.length(); i++) {
            JSONObject item = jArrGallery.getJSONObject(i);
            activity.galleryItems.add(new GalleryItem(item.getString("judul"),
                    item.getString("keterangan"), item.getString("image")));
        }
        ActivityMain.refreshGallery(activity);
    }

    /** data_kaldik {keterangan, kode_warna, kelas_libur}: the school-calendar card of today. */
    static void showKaldik(ActivityMain activity, JSONObject home) throws JSONException {
        JSONObject jKaldik = home.getJSONObject("data_kaldik");
        String keterangan = jKaldik.getString("keterangan");
        String kodeWarna = jKaldik.getString("kode_warna");
        // Hidden first, so a day with an empty keterangan also hides a card left visible by an
        // earlier load.
        activity.lytKaldikHariIni.setVisibility(View.GONE);
        if (keterangan.equals("")) return;

        activity.lytKaldikHariIni.setVisibility(View.VISIBLE);
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // otherwise, which the catch below absorbs.
            activity.lblTitleKaldikHariIni.setTextColor(Color.parseColor(kodeWarna));
            activity.lblKaldikHariIni.setTextColor(Color.parseColor(kodeWarna));
            activity.iconKaldik.setColorFilter(Color.parseColor(kodeWarna));
        } catch (Exception e) {
            // an unreadable or empty colour leaves the earlier colours
        }
        activity.lblKaldikHariIni.setText(keterangan);
        // Only the exact string "Y" means a class holiday; any other value, empty included, shows
        // "Kelas Masuk".
        if (jKaldik.getString("kelas_libur").equals("Y")) {
            activity.lblLiburHariIni.setTextColor(activity.getResources().getColor(R.color.red_500));
            activity.lblLiburHariIni.setText("Kelas Libur");
        } else {
            activity.lblLiburHariIni.setTextColor(activity.getResources().getColor(R.color.green_500));
            activity.lblLiburHariIni.setText("Kelas Masuk");
        }
    }

    /**
     * Shows the server's refusal; OK closes the main screen, after ending the session when
     * clearSession is set (an account the server no longer knows).
     */
    static void closeWithMessage(final ActivityMain activity, String message, final boolean clearSession) {
        InsetAlertDialogBuilder dialogBuilder = new InsetAlertDialogBuilder(activity);
        dialogBuilder.setMessage(message);
        dialogBuilder.addYesButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Nothing happens until OK is pressed. The reader has already returned false, so
                // the screen waits under the dialog with only the blocks read before the refusal.
                if (clearSession) activity.clearSessionData();
                activity.finish();
            }
        });
        dialogBuilder.show();
    }

    /** msg_splash: a non-empty message is shown in a dialog. */
    static void showSplashMessage(JSONObject home) throws JSONException {
        String msg = home.getString("msg_splash");
        if (!msg.equals("")) ActivityMain.showAlertDialog(msg);
    }

    /** Shows the loaded home and hides the no-connection panel. */
    static void showData(ActivityMain activity) {
        // Both panels are set on every call, so calling either helper again needs no check of the
        // current state.
        activity.lytDataAvailable.setVisibility(View.VISIBLE);
        activity.lytNoConnection.setVisibility(View.GONE);
    }

    /** Hides the home and shows the no-connection panel, whose button retries. */
    static void showNoConnection(ActivityMain activity) {
        activity.lytDataAvailable.setVisibility(View.GONE);
        activity.lytNoConnection.setVisibility(View.VISIBLE);
    }
}
