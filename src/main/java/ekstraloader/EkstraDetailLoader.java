/*
 * run builds the request from preferences and the activity's idPeriode and idEkstra, shows a
 * non-cancelable progress dialog and enqueues the call; the anonymous callback dismisses the
 * dialog on every path. A successful answer is parsed three levels deep, from arr_nilai to
 * arr_kategori to arr_penilaian, into EkstraItem, KategoriItem and PenilaianItem objects. These
 * replace the contents of the static detailList before the activity's adapter is told to redraw.
 * run shows a dialog, so it must be called on the main thread.
 */
package ekstraloader;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstraDetail;
import com.lorririx.sekolah.welcome.ActivityMain;

import api.ApiClient;
import app.api.ApiService;
import app.model.EkstraItem;
import app.model.KategoriItem;
import app.model.PenilaianItem;
import logging.LogUtil;
import storage.PreferenceStore;
import ui.toast.AppToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the detail screen's extracurricular (its idPeriode and idEkstra) from the node server and
 * refills ActivityNilaiEkstraDetail.detailList in place, so the adapter that holds the list shows
 * it.
 */
public class EkstraDetailLoader implements Runnable {
    public final ActivityNilaiEkstraDetail activity;

    public EkstraDetailLoader(ActivityNilaiEkstraDetail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PreferenceStore prefs = new PreferenceStore(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_siswa", prefs.getString("IDSiswa"));
        params.put("id_periode", activity.idPeriode);
        params.put("id_ekstra", activity.idEkstra);

        // The server address is the URLNodeServer preference, which the gate answer stores.
        ApiService api = ApiClient.getClient(activity, prefs.getString("URLNodeServer")).create(ApiService.class);
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);
        api.getNilaiEkstraDetail(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                LogUtil.logResponse(activity.logTag, activity, response);
                // An answer without a body, such as one with an unsuccessful HTTP status, leaves
                // the current list and shows no message.
                if (response.body() == null) return;
                try {
                    // The same shape as the list screen's answer, holding the one extracurricular.
                    JSONArray ekstraArray = new JSONObject(response.body()).getJSONArray("arr_nilai");
                    // Items are built in a local list first, so a JSONException halfway through
                    // leaves detailList and the screen as they were.
                    ArrayList<EkstraItem> items = new ArrayList<>();
                    for (int i = 0; i < ekstraArray.length(); i++) {
                        JSONObject ekstraObject = ekstraArray.getJSONObject(i);
                        JSONArray kategoriArray = ekstraObject.getJSONArray("arr_kategori");
                        ArrayList<KategoriItem> kategoriList = new ArrayList<>();
                        for (int j = 0; j < kategoriArray.length(); j++) {
                            JSONObject kategoriObject = kategoriArray.getJSONObject(j);
                            JSONArray penilaianArray = kategoriObject.getJSONArray("arr_penilaian");
                            ArrayList<PenilaianItem> penilaianList = new ArrayList<>();
                            for (int k = 0; k < penilaianArray.length(); k++) {
                                JSONObject penilaian = penilaianArray.getJSONObject(k);
                                // org.json's getInt also accepts a numeric string and truncates a
                                // fraction: "85" and 85.7 both give 85, and a non-numeric value
                                // throws.
                                penilaianList.add(new PenilaianItem(
                                        penilaian.getString("id_penilaian"),
                                        penilaian.getString("penilaian"),
                                        penilaian.getString("keterangan"),
                                        penilaian.getInt("nilai"),
                                        penilaian.getInt("bobot"),
                                        penilaian.getInt("ketuntasan"),
                                        penilaian.getInt("rerata_kelas")));
                            }
                            // jumlah_penilaian and rerata_kelas are read here from the category
                            // and again below from the extracurricular, each at its own level.
                            kategoriList.add(new KategoriItem(
                                    kategoriObject.getString("kategori"),
                                    kategoriObject.getInt("nilai_kategori"),
                                    kategoriObject.getInt("ketuntasan_kategori"),
                                    kategoriObject.getInt("jumlah_penilaian"),
                                    kategoriObject.getInt("rerata_kelas"),
                                    penilaianList));
                        }
                        items.add(new EkstraItem(
                                ekstraObject.getString("ekstra"),
                                ekstraObject.getString("nama_pembina"),
                                ekstraObject.getInt("nilai_ekstra"),
                                ekstraObject.getInt("ketuntasan_ekstra"),
                                ekstraObject.getInt("jumlah_penilaian"),
                                ekstraObject.getInt("rerata_kelas"),
                                kategoriList));
                    }
                    // clear then addAll refills the same static list object rather than replacing
                    // it, so anything holding a reference to it, the adapter included, sees the
                    // new items.
                    ActivityNilaiEkstraDetail.detailList.clear();
                    ActivityNilaiEkstraDetail.detailList.addAll(items);
                    // notifyDataSetChanged redraws every row, since the whole list may have
                    // changed.
                    activity.adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A parse failure is only logged: the dialog is already dismissed and no
                    // message is shown.
                    LogUtil.logJsonError(activity.logTag, activity, e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                LogUtil.logFailure(activity.logTag, activity, t);
                // Only a network failure gets a toast; answers without a body and malformed
                // answers stay silent.
                AppToast.createError(Toast.LENGTH_LONG, activity, "Koneksi Gagal, Cek Sambungan Internet").show();
            }
        });
    }
}
