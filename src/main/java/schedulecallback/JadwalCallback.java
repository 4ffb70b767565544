/*
 * Parses the timetable answer into two typed lists. Only after both arrays and today's code have
 * been read does it replace ActivityJadwal's static lists and call setupDayPages. The progress
 * dialog is dismissed first on every outcome, so neither a parse error nor a failed request leaves
 * it showing. An answer with no body is only logged. A malformed answer logs the JSON error and
 * leaves the previous lists as they were.
 */
package schedulecallback;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.lorririx.sekolah.jadwal.ActivityJadwal;

import app.schedule.model.EkstraSchedule;
import app.schedule.model.MapelSchedule;
import logging.LogUtil;
import ui.toast.AppToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the week's timetable: fills ActivityJadwal's lesson and extracurricular lists, then
 * builds the day tabs with the server's current day (kode_hari_ini, 1 = Sunday to 7 = Saturday, in
 * the school's time zone) selected.
 */
public class JadwalCallback implements Callback<String> {
    public final ActivityJadwal activity;
    public final ProgressDialog progressDialog;

    public JadwalCallback(ActivityJadwal activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.dismiss();
        LogUtil.logResponse(activity.logTag, activity, response);
        // Retrofit gives a null body for a non-2xx status. The response was already logged above,
        // so the screen keeps what it had and shows no message.
        if (response.body() == null) return;
        try {
            JSONObject json = new JSONObject(response.body());

            JSONArray mapelArray = json.getJSONArray("arr_jadwal_mapel");
            ArrayList<MapelSchedule> mapelList = new ArrayList<>();
            for (int i = 0; i < mapelArray.length(); i++) {
                JSONObject mapel = mapelArray.getJSONObject(i);
                mapelList.add(new MapelSchedule(
                        mapel.getInt("kode_hari"),
                        mapel.getString("jam_mulai"),
                        mapel.getString("jam_selesai"),
                        mapel.getString("mapel"),
                        mapel.getString("nama_gtk")));
            }

            JSONArray ekstraArray = json.getJSONArray("arr_jadwal_ekstra");
            ArrayList<EkstraSchedule> ekstraList = new ArrayList<>();
            for (int i = 0; i < ekstraArray.length(); i++) {
                JSONObject ekstra = ekstraArray.getJSONObject(i);
                ekstraList.add(new EkstraSchedule(
                        ekstra.getInt("kode_hari"),
                        ekstra.getString("jam_mulai"),
                        ekstra.getString("jam_selesai"),
                        ekstra.getString("ekstra"),
                        ekstra.getString("nama_pembina")));
            }
            int today = json.getInt("kode_hari_ini");

            // The static lists are replaced only here, after every field has parsed. A missing key
            // throws JSONException before this point, so a partial answer never clears the shown
            // timetable.
            ActivityJadwal.jadwalList.clear();
            ActivityJadwal.jadwalList.addAll(mapelList);
            ActivityJadwal.jadwalHarian.clear();
            ActivityJadwal.jadwalHarian.addAll(ekstraList);
            // setupDayPages reads the static lists just filled, so it must come after them. today
            // picks the selected tab, e.g. 2 selects Monday.
            activity.setupDayPages(today);
        } catch (JSONException e) {
            LogUtil.logJsonError(activity.logTag, activity, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        LogUtil.logFailure(activity.logTag, activity, t);
        // A failed connection shows this toast, while an error status in onResponse shows nothing
        // to the user.
        AppToast.createError(Toast.LENGTH_LONG, activity, "Koneksi Gagal, Cek Sambungan Internet").show();
    }
}
