/*
 * Shows one grading period's grades per subject in a list, one fragment per period. The period id
 * and active flag travel through the fragment arguments so a re-created fragment keeps them.
 * loadGrades sends the student, class and period to the server, parses the reply's three levels
 * (subjects, their categories, each category's assessments) into the grades list the adapter
 * shares, then switches between the data layout and the no-connection layout. Loading starts 500
 * ms after view creation for the active period, when another tab becomes visible before it has had
 * a response, or from the retry button.
 */
package ui.grades;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.sekolah.welcome.ActivityMain;

import api.NilaiApi;
import api.ApiClient;
import grades.adapter.SubjectAdapter;
import logging.LogUtil;
import model.AssessmentItem;
import model.CategoryItem;
import model.MapelGrade;
import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GradeListFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;
    public String periodId;
    /**
     * The adapter keeps this same list instance, so it is cleared and refilled in place, never
     * reassigned.
     */
    public ArrayList<MapelGrade> grades = new ArrayList<>();
    public Boolean reloadOnResume;
    /**
     * Set by any server response, even an empty body or unparsable JSON, so later visibility
     * changes do not load again; a failed request leaves it false.
     */
    public boolean dataLoaded = false;
    public Context context;
    /**
     * Passed to LogUtil as the tag for every log call here.
     */
    public String TAG = "FragmentNilaiMapel";
    public RecyclerView recyclerView;
    public SubjectAdapter adapter;
    public TextView noDataLabel;
    public PreferenceStore preferences;
    public LinearLayout dataLayout;
    public LinearLayout noConnectionLayout;
    public Button retryButton;


    /** Used when the system re-creates the tab; its period and flag then come back from the arguments. */
    public GradeListFragment() {
    }

    /**
     * The keys "id_periode" and "active" written here are the ones onCreate reads back.
     */
    public GradeListFragment(String periodId, Boolean reloadOnResume) {
        this.periodId = periodId;
        this.reloadOnResume = reloadOnResume;
        Bundle arguments = new Bundle();
        arguments.putString("id_periode", periodId);
        arguments.putBoolean("active", reloadOnResume);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments; a fragment made with the no-arg constructor and never given
        // arguments throws here.
        periodId = getArguments().getString("id_periode");
        // getBoolean returns false for a missing key, so reloadOnResume always has a value once
        // onCreate has run.
        reloadOnResume = getArguments().getBoolean("active");
    }


    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                        final Bundle bundle) {

        final View contentView =
            layoutInflater.inflate(com.lorririx.smaplusbinamandiri.R.layout.fragment_nilai_mapel, viewGroup, false);

        // loadGrades uses this context for the progress dialog, the client and its logging, so it
        // must run after this view is created.
        this.context = getContext();

        preferences = new PreferenceStore(context);
        noDataLabel = contentView.findViewById(com.lorririx.smaplusbinamandiri.R.id.lbl_no_data);

        adapter = new SubjectAdapter(context, grades);

        // set adapter and layout manager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView = contentView.findViewById(com.lorririx.smaplusbinamandiri.R.id.recyclerView);
        // Disabled so the list scrolls together with its parent instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);


        // data
        grades.clear();

        dataLayout = contentView.findViewById(com.lorririx.smaplusbinamandiri.R.id.lyt_data_available);

        // no connection
        noConnectionLayout = contentView.findViewById(com.lorririx.smaplusbinamandiri.R.id.lyt_no_connection);

        retryButton = contentView.findViewById(com.lorririx.smaplusbinamandiri.R.id.btn_coba_lagi);

        // Both stay hidden until the first response or failure, so an unloaded tab shows neither.
        dataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.GONE);

        retryButton.setOnClickListener(v -> new Handler().postDelayed(this::loadGrades, 500));


        // Only the active period loads by itself; the other tabs load when they are shown.
        if (!reloadOnResume) return contentView;
        // The no-arg Handler posts to this thread's looper, the main thread here, so loadGrades
        // runs on the UI thread.
        new Handler().postDelayed(this::loadGrades, 500);


        return contentView;
    }

    @Override
    public final void setUserVisibleHint(final boolean shouldReload) {

        super.setUserVisibleHint(shouldReload);

        if (shouldReload) {
            if (getView() != null) {
                if (!dataLoaded) {
                    loadGrades();
                }
            }
        }

    }

    /**
     * Request fields come from stored preferences ("IDSiswa", "IDKelas", and "URLNodeServer" as
     * base URL) plus this tab's period id.
     */
    public final void loadGrades() {

        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("api_key", ActivityMain.getEncryptedApiKey());
        parameters.put("id_siswa", preferences.getString("IDSiswa"));
        parameters.put("id_kelas", preferences.getString("IDKelas"));
        parameters.put("id_periode", periodId);
        String baseUrl = preferences.getString("URLNodeServer");
        Retrofit apiClient = ApiClient.getClient(context, baseUrl);
        // The dialog cannot be cancelled by the user, so it stays until one of the two callbacks
        // dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(context, "", "Loading ... ", false, false);

        // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread, so views can be changed directly.
        apiClient.create(NilaiApi.class).getNilaiMapel(parameters).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                dataLoaded = true;
                progressDialog.dismiss();

                LogUtil.logResponse(TAG, context, response);
                try {
                    String stringBody = response.body();

                    // With a null body the retry layout shows, whatever the layouts
                    // were.
                    if (stringBody == null) {
                        dataLayout.setVisibility(View.GONE);
                        noConnectionLayout.setVisibility(View.VISIBLE);
                        return;
                    }

                    // A body that is not a JSON object or lacks "arr_nilai" goes to the catch,
                    // where only the error is logged and the layouts stay as they were.
                    JSONObject jsonResponse = new JSONObject(stringBody);
                    JSONArray jsonArrGrade = jsonResponse.getJSONArray("arr_nilai");

                    // Cleared only after "arr_nilai" parsed, so a reply without that array leaves
                    // the earlier list in place.
                    grades.clear();

                    for (int i = 0; i < jsonArrGrade.length(); i++) {

                        JSONObject gradeObject = jsonArrGrade.getJSONObject(i);
                        JSONArray categoryArray = gradeObject.getJSONArray("arr_kategori");
                        ArrayList<CategoryItem> categories = new ArrayList<>();

                        for (int j = 0; j < categoryArray.length(); j++) {

                            JSONObject categoryObject = categoryArray.getJSONObject(j);
                            JSONArray assessmentArray = categoryObject.getJSONArray("arr_penilaian");
                            ArrayList<AssessmentItem> assessments = new ArrayList<>();

                            for (int k = 0; k < assessmentArray.length(); k++) {

                                JSONObject assessmentObject = assessmentArray.getJSONObject(k);

                                // Each getString or getInt throws when its key is missing, ending
                                // the whole parse; getInt also accepts a numeric string and
                                // truncates, so "85.6" becomes 85.
                                String id_penilaian = assessmentObject.getString("id_penilaian");
                                String penilaian = assessmentObject.getString("penilaian");
                                String keterangan = assessmentObject.getString("keterangan");
                                Integer nilai = assessmentObject.getInt("nilai");
                                Integer bobot = assessmentObject.getInt("bobot");
                                Integer ketuntasan = assessmentObject.getInt("ketuntasan");
                                Integer rerataKelas = assessmentObject.getInt("rerata_kelas");


                                assessments.add(new AssessmentItem(id_penilaian, penilaian, keterangan, nilai, bobot, ketuntasan, rerataKelas));
                            }

                            // Category fields are read after its assessments, so a bad assessment
                            // fails before the category itself is checked.
                            String id_kategori = categoryObject.getString("id_kategori");
                            String kategori = categoryObject.getString("kategori");
                            Integer nilaiKategori = categoryObject.getInt("nilai_kategori");
                            Integer ketuntasanKategori = categoryObject.getInt("ketuntasan_kategori");
                            Integer jumlahPenilaian = categoryObject.getInt("jumlah_penilaian");
                            Integer rerataKelasKategori = categoryObject.getInt("rerata_kelas");

                            categories.add(new CategoryItem(kategori, nilaiKategori, ketuntasanKategori, jumlahPenilaian, rerataKelasKategori, assessments));
                        }

                        String id_mapel = gradeObject.getString("id_mapel");
                        String mapel = gradeObject.getString("mapel");
                        String nama_gtk = gradeObject.getString("nama_gtk");
                        Integer nilaiMapel = gradeObject.getInt("nilai_mapel");
                        Integer ketuntasanMapel = gradeObject.getInt("ketuntasan_mapel");
                        // The same keys "jumlah_penilaian" and "rerata_kelas" appear at both
                        // category and subject level; here they come from the subject object.
                        Integer jumlahPenilaianMapel = gradeObject.getInt("jumlah_penilaian");
                        Integer rerataKelasMapel = gradeObject.getInt("rerata_kelas");

                        grades.add(new MapelGrade(mapel, nama_gtk, nilaiMapel, ketuntasanMapel, jumlahPenilaianMapel, rerataKelasMapel, categories));
                    }

                    // One full refresh after the whole reply is parsed, since the list may have
                    // changed entirely.
                    adapter.notifyDataSetChanged();

                    // A reply like {"arr_nilai":[]} still shows the data layout, with the blinking
                    // no-data label inside it.
                    if (grades.size() == 0) {
                        noDataLabel.setVisibility(View.VISIBLE);
                        noDataLabel.setAnimation(AnimationUtils.loadAnimation(context, com.lorririx.smaplusbinamandiri.R.anim.blink_no_data));
                    } else {
                        noDataLabel.setVisibility(View.GONE);
                        // Clearing the animation stops the blink left from an earlier empty reply.
                        noDataLabel.setAnimation(null);
                    }

                    dataLayout.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.GONE);


                } catch (JSONException e) {
                    LogUtil.logJsonError(TAG, context, e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                progressDialog.dismiss();

                dataLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);

                LogUtil.logFailure(TAG, context, throwable);
            }
        });
    }


}
