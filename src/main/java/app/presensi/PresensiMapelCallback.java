/*
 * Retrofit callback for the subject-attendance request of ActivityPresensiMapel. On a response it
 * closes the progress dialog, logs, and parses the string body. It builds one
 * PresensiMapelFragment per day, each with a PresensiInfo holding that day's PresensiItem list.
 * The new TabPagerAdapter then goes to DayTabs.show, which replaces the old tabs. On failure it
 * closes the dialog and shows a connection-error toast.
 */
package app.presensi;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui.presensi.PresensiMapelFragment;
import logging.LogUtil;
import pager.TabPagerAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.toast.AppToast;
import v7.PresensiInfo;
import v7.PresensiItem;

/**
 * Fills ActivityPresensiMapel with the answer of getPresensiMapel: one tab per day of
 * arr_presensi, titled with its day name. The day whose tgl_presensi is the answered date is the one selected and
 * shown on the date button.
 */
public final class PresensiMapelCallback implements Callback<String> {

    public final ActivityPresensiMapel activity;
    public final ProgressDialog dialog;

    public PresensiMapelCallback(ActivityPresensiMapel activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        // The dialog is dismissed first in both paths, so it closes even when the body is missing
        // or the JSON is bad.
        dialog.dismiss();
        LogUtil.logResponse(activity.tag, activity, response);
        String body = response.body();
        // A null body (Retrofit gives one for non-2xx answers) returns after logging and leaves
        // the old tabs in place.
        if (body == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject(body);
            // The server's date replaces the one that was asked for, and every day is compared
            // against this value.
            activity.tglPresensi = result.getString("tgl_presensi");
            JSONArray days = result.getJSONArray("arr_presensi");
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager());
            // Stays 0 when no day matches; the first tab is then shown and the date button keeps
            // its old text.
            int selectedTab = 0;
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                ArrayList<PresensiItem> items = new ArrayList<>();
                JSONArray arrMapel = day.getJSONArray("arr_mapel");
                for (int j = 0; j < arrMapel.length(); j++) {
                    JSONObject mapel = arrMapel.getJSONObject(j);
                    items.add(new PresensiItem(mapel.getString("presensi"), mapel.getString("jam_mulai"),
                            mapel.getString("jam_selesai"), mapel.getString("mapel"),
                            mapel.getString("nama_gtk"), mapel.getString("materi")));
                }
                // If several days carry the answered date, each is built with selected true but
                // the last one decides selectedTab.
                boolean selected = day.getString("tgl_presensi").equals(activity.tglPresensi);
                if (selected) {
                    selectedTab = i;
                    // Button text is hari, a comma and space, then tgl, a space and bln_tahun.
                    activity.dateButton.setText(day.getString("hari") + ", " + day.getString("tgl") + " " + day.getString("bln_tahun"));
                }
                PresensiInfo info = new PresensiInfo(day.getString("tgl") + " " + day.getString("bln_tahun"),
                        day.getString("hari"), day.getString("libur"), day.getString("kaldik_keterangan"),
                        day.getString("kaldik_kode_warna"), day.getString("ijin_keterangan"), day.getString("ijin_foto"), items);
                // The tab title is the day name alone; the date text goes into PresensiInfo.
                pagerAdapter.addFragment(new PresensiMapelFragment(info, selected), day.getString("hari"));
            }
            // A JSONException anywhere above skips this, so the old adapter stays while
            // tglPresensi may already hold the new date.
            activity.pagerAdapter = DayTabs.show(activity.getSupportFragmentManager(), activity.viewPager,
                    activity.tabLayout, pagerAdapter, selectedTab);
        } catch (JSONException e) {
            LogUtil.logJsonError(activity.tag, activity, e);
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        dialog.dismiss();
        AppToast.createError(Toast.LENGTH_LONG, activity, "Koneksi Gagal, Cek Sambungan Internet").show();
        LogUtil.logFailure(activity.tag, activity, t);
    }
}
