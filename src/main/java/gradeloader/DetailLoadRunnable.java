/*
 * Requests one subject's grades for the detail screen and rebuilds the screen's shared static list
 * from the reply. run() builds the form fields from the stored student and class ids plus the
 * activity's periodeId and mapelId, shows a blocking progress dialog, and enqueues the call. Both
 * callback paths dismiss the dialog first. onResponse parses arr_nilai, then arr_kategori, then
 * arr_penilaian into MapelGrade, CategoryItem and AssessmentItem objects. The list is swapped only
 * after the whole reply parses, so a JSON error leaves the old rows on screen.
 */
package gradeloader;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapelDetail;
import com.lorririx.sekolah.welcome.ActivityMain;

import api.ApiClient;
import api.NilaiApi;
import logging.LogUtil;
import model.AssessmentItem;
import model.CategoryItem;
import model.MapelGrade;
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
 * Loads the detail screen's subject (its periodeId and mapelId) from the node server and refills
 * ActivityNilaiMapelDetail.itemList in place, so the adapter that holds the list shows it.
 */
public class DetailLoadRunnable implements Runnable {
    /**
     * The screen whose ids are sent and whose adapter is notified; the callback keeps a reference
     * to it until the reply arrives.
     */
    public final ActivityNilaiMapelDetail activity;

    public DetailLoadRunnable(ActivityNilaiMapelDetail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Student id, class id and server address come from stored preferences, so they must be
        // saved before this runs.
        PreferenceStore prefs = new PreferenceStore(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_siswa", prefs.getString("IDSiswa"));
        params.put("id_kelas", prefs.getString("IDKelas"));
        // periodeId and mapelId must already be set on the activity; they are read when run()
        // starts, not when the reply comes.
        params.put("id_periode", activity.periodeId);
        params.put("id_mapel", activity.mapelId);

        // A client is built for the stored node server address on every run.
        NilaiApi api = ApiClient.getClient(activity, prefs.getString("URLNodeServer")).create(NilaiApi.class);
        // The dialog cannot be cancelled by the user, so each callback path has to dismiss it, and
        // both do so before anything else.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);
        api.getNilaiMapelDetail(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                LogUtil.logResponse(activity.tag, activity, response);
                // A null body, which Retrofit gives for an error status, ends here with no
                // message, and the list keeps its old rows.
                if (response.body() == null) return;
                try {
                    // The same shape as the list screen's answer, holding the one subject.
                    JSONArray gradeArray = new JSONObject(response.body()).getJSONArray("arr_nilai");
                    // Filled apart from the shared list, so a parse error halfway through never
                    // leaves that list partly rebuilt.
                    ArrayList<MapelGrade> grades = new ArrayList<>();
                    for (int i = 0; i < gradeArray.length(); i++) {
                        JSONObject gradeObject = gradeArray.getJSONObject(i);
                        JSONArray categoryArray = gradeObject.getJSONArray("arr_kategori");
                        ArrayList<CategoryItem> categories = new ArrayList<>();
                        for (int j = 0; j < categoryArray.length(); j++) {
                            JSONObject categoryObject = categoryArray.getJSONObject(j);
                            JSONArray assessmentArray = categoryObject.getJSONArray("arr_penilaian");
                            ArrayList<AssessmentItem> assessments = new ArrayList<>();
                            for (int k = 0; k < assessmentArray.length(); k++) {
                                JSONObject assessment = assessmentArray.getJSONObject(k);
                                // Every key is required: a missing key, or a value that is not a
                                // number where getInt is used, throws JSONException and drops the
                                // whole reply.
                                assessments.add(new AssessmentItem(
                                        assessment.getString("id_penilaian"),
                                        assessment.getString("penilaian"),
                                        assessment.getString("keterangan"),
                                        assessment.getInt("nilai"),
                                        assessment.getInt("bobot"),
                                        assessment.getInt("ketuntasan"),
                                        assessment.getInt("rerata_kelas")));
                            }
                            categories.add(new CategoryItem(
                                    categoryObject.getString("kategori"),
                                    categoryObject.getInt("nilai_kategori"),
                                    categoryObject.getInt("ketuntasan_kategori"),
                                    categoryObject.getInt("jumlah_penilaian"),
                                    categoryObject.getInt("rerata_kelas"),
                                    assessments));
                        }
                        grades.add(new MapelGrade(
                                gradeObject.getString("mapel"),
                                gradeObject.getString("nama_gtk"),
                                gradeObject.getInt("nilai_mapel"),
                                gradeObject.getInt("ketuntasan_mapel"),
                                gradeObject.getInt("jumlah_penilaian"),
                                gradeObject.getInt("rerata_kelas"),
                                categories));
                    }
                    // The static list is also filled by the list screen's long press; it is
                    // cleared and refilled in place rather than replaced by a new list.
                    ActivityNilaiMapelDetail.itemList.clear();
                    ActivityNilaiMapelDetail.itemList.addAll(grades);
                    activity.adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // Parse errors are only logged: the user sees no message and the old rows
                    // remain.
                    LogUtil.logJsonError(activity.tag, activity, e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                // A network failure leaves the list unchanged and shows a long error toast.
                LogUtil.logFailure(activity.tag, activity, t);
                AppToast.createError(Toast.LENGTH_LONG, activity, "Koneksi Gagal, Cek Sambungan Internet").show();
            }
        });
    }
}
