/*
 * Retrofit callback for loading a day of extracurricular attendance. It dismisses the progress
 * dialog and turns each arr_presensi entry into a PresenceExtraInfo holding its PresenceDay
 * meetings, with one ZalraRexFragment tab per day. The server's tgl_presensi overwrites the
 * activity's own, and that date decides which tab starts selected. DayTabs.show then puts the new
 * pager adapter on the activity's view pager and tab layout.
 */
package jalravel;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.lorririx.sekolah.presensi_ekstra.ActivityJalraVel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.presensi.DayTabs;
import app.zalrarex.ZalraRexFragment;
import extracurricular.PresenceDay;
import extracurricular.PresenceExtraInfo;
import logging.LogUtil;
import pager.TabPagerAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.toast.AppToast;

/**
 * Fills ActivityJalraVel with the answer of getJalraVel: one tab per day of arr_presensi, titled
 * with its day name. The day whose tgl_presensi is the answered date is the one selected and
 * shown on the date button.
 */
public final class JalraVelCallback implements Callback<String> {

    public final ActivityJalraVel activity;
    public final ProgressDialog dialog;

    public JalraVelCallback(ActivityJalraVel activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        dialog.dismiss();
        LogUtil.logResponse(activity.tag, activity, response);
        String body = response.body();
        if (body == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject(body);
            // Set before the loop because the selection test below compares each day against it.
            activity.tglPresensi = result.getString("tgl_presensi");
            JSONArray days = result.getJSONArray("arr_presensi");
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager());
            // Stays 0 when no day matches, so the first tab is shown and the date button keeps its
            // earlier text.
            int selectedTab = 0;
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                ArrayList<PresenceDay> items = new ArrayList<>();
                JSONArray arrEkstra = day.getJSONArray("arr_ekstra");
                for (int j = 0; j < arrEkstra.length(); j++) {
                    JSONObject ekstra = arrEkstra.getJSONObject(j);
                    // presensi, jam_mulai, jam_selesai, ekstra, nama_pembina and materi fill code,
                    // start, end, name, coach and material in that order; any missing key aborts
                    // the whole reply.
                    items.add(new PresenceDay(ekstra.getString("presensi"), ekstra.getString("jam_mulai"),
                            ekstra.getString("jam_selesai"), ekstra.getString("ekstra"),
                            ekstra.getString("nama_pembina"), ekstra.getString("materi")));
                }
                // If several days carry the answered date, the last one wins both the selected tab
                // and the button text.
                boolean selected = day.getString("tgl_presensi").equals(activity.tglPresensi);
                if (selected) {
                    selectedTab = i;
                    activity.dateButton.setText(day.getString("hari") + ", " + day.getString("tgl") + " " + day.getString("bln_tahun"));
                }
                PresenceExtraInfo info = new PresenceExtraInfo(day.getString("tgl") + " " + day.getString("bln_tahun"),
                        day.getString("hari"), day.getString("kaldik_keterangan"), day.getString("kaldik_kode_warna"),
                        day.getString("libur"), day.getString("ijin_keterangan"), day.getString("ijin_foto"), items);
                // The day name is the tab title, and the fragment is told whether its day is the
                // selected one.
                pagerAdapter.addFragment(new ZalraRexFragment(info, selected), day.getString("hari"));
            }
            // The adapter that DayTabs returns is stored on the activity, replacing the earlier
            // one.
            activity.pagerAdapter = DayTabs.show(activity.getSupportFragmentManager(), activity.viewPager,
                    activity.tabLayout, pagerAdapter, selectedTab);
        } catch (JSONException e) {
            // A bad reply is only logged, and by then tglPresensi may already hold the new date
            // even though no tabs were built.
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
