/*
 * Fetches a three-level JSON tree for one period from the server address stored in preferences and
 * shows it as a RecyclerView list of EkstraItem objects, each holding KategoriItem lists that hold
 * PenilaianItem lists. onCreate reads the period back from the arguments, and onCreateView builds
 * the views, attaches the adapter to the shared items list and hides both result layouts.
 * loadNilai sends the request asynchronously, and its callback refills items in place and shows
 * either the data layout or the no-connection layout. loadNilai needs the context and prefs that
 * onCreateView sets, so it must run after the view exists.
 */
package app.grade;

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

import app.nilai.EkstraAdapter;

import app.model.EkstraItem;
import app.model.KategoriItem;
import app.model.PenilaianItem;

import storage.PreferenceStore;

import logging.LogUtil;

import api.ApiClient;
import app.api.ApiService;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NilaiEkstraFragment extends Fragment {

    /**
     * Set only in onCreateView; loadNilai reads both, so it cannot run before the view has been
     * built.
     */
    public Context context;
    public PreferenceStore prefs;
    public String periodId;
    public Boolean flag;
    /**
     * Only onResponse sets this, even when the body is empty or the JSON is bad; onFailure leaves
     * it false, so the next time the tab becomes visible with a view, it fetches again.
     */
    public boolean loaded = false;
    public String tag = "FragmentNilaiEkstra";

    public RecyclerView recyclerView;
    public EkstraAdapter adapter;
    /**
     * The adapter gets this same list in onCreateView, so loadNilai changes it in place and then
     * notifies the adapter, and never swaps in a new list.
     */
    public ArrayList<EkstraItem> items = new ArrayList();
    public TextView noDataLabel;
    public LinearLayout dataLayout, noConnectionLayout;
    public Button retryButton;

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint can arrive before onCreateView, while the views and prefs are still
        // null; in that case nothing loads here.
        if (isVisibleToUser && getView() != null) {
            if (!loaded) {
                loadNilai();
            }
        }
    }

    /** Used when the system re-creates the tab; its period and flag then come back from the arguments. */
    public NilaiEkstraFragment() {
    }

    /**
     * Both values go into the arguments because onCreate reads them back from there; the fields
     * set here are overwritten with the same values.
     */
    public NilaiEkstraFragment(String _periodId, Boolean _flag)
    {
        periodId = _periodId;
        flag = _flag;
        Bundle arguments = new Bundle();
        arguments.putString("id_periode", _periodId);
        arguments.putBoolean("active", _flag);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set; a bundle without "active" yields false through getBoolean's
        // default.
        periodId = getArguments().getString("id_periode");
        flag = getArguments().getBoolean("active");
    }

    // Load nilai
    // Ekstra
    public final void loadNilai() {
        HashMap<String, String> param = new HashMap<>();
        param.put("api_key", ActivityMain.getEncryptedApiKey());
        param.put("id_siswa", prefs.getString("IDSiswa"));
        param.put("id_periode", periodId);

        String baseUrl = prefs.getString("URLNodeServer");
        Retrofit retrofit = ApiClient.getClient(context, baseUrl);

        // The final false makes the dialog non-cancelable, so the user cannot dismiss it; each of
        // the two callbacks dismisses it.
        final ProgressDialog progress = ProgressDialog.show(context, "", "Loading ... ", false, false);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<String> call = apiService.getNilaiEkstra(param);
        call.enqueue(new Callback<String>() {
            @Override
            public final void onResponse(Call<String> call, Response<String> rp) {
                // Set before any check, so an empty body or bad JSON also stops setUserVisibleHint
                // from fetching again; only the retry path is left.
                loaded = true;
                progress.dismiss();
                LogUtil.logResponse(tag, context, rp);
                // Without a body the retry layout shows: as onCreateView left them, data and retry would
                // both stay hidden.
                if (rp.body() == null) {
                    dataLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(rp.body());
                    // Any missing key or wrong type at any level throws JSONException and abandons
                    // the whole parse. If arr_nilai itself is missing, this throws before the
                    // clear, so the old items stay.
                    JSONArray jsonArr = json.getJSONArray("arr_nilai");
                    // If parsing fails at, say, the second entry, items keeps only the first entry
                    // when the catch block runs.
                    items.clear();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonEkstra = jsonArr.getJSONObject(i);

                        // Kategori
                        JSONArray jsonKategoriArr = jsonEkstra.getJSONArray("arr_kategori");
                        ArrayList<KategoriItem> kategori = new ArrayList();
                        for (int j = 0; j < jsonKategoriArr.length(); j++) {
                            JSONObject jsonKategori = jsonKategoriArr.getJSONObject(j);

                            // Penilaian
                            JSONArray jsonPenilaianArr = jsonKategori.getJSONArray("arr_penilaian");
                            ArrayList<PenilaianItem> penilaian = new ArrayList();
                            for (int k = 0; k < jsonPenilaianArr.length(); k++) {
                                JSONObject jsonPenilaian = jsonPenilaianArr.getJSONObject(k);

                                String id_penilaian = jsonPenilaian.getString("id_penilaian");
                                String penilaian_ = jsonPenilaian.getString("penilaian");
                                String keterangan = jsonPenilaian.getString("keterangan");
                                Integer nilai = jsonPenilaian.getInt("nilai");
                                Integer bobot = jsonPenilaian.getInt("bobot");
                                Integer ketuntasan = jsonPenilaian.getInt("ketuntasan");
                                Integer rerata_kelas = jsonPenilaian.getInt("rerata_kelas");

                                penilaian.add(new PenilaianItem(
                                        id_penilaian,
                                        penilaian_,
                                        keterangan,
                                        nilai,
                                        bobot,
                                        ketuntasan,
                                        rerata_kelas
                                ));
                            }
                            // Category fields are read after the inner loop, so the finished
                            // penilaian list goes into KategoriItem whole. id_kategori is still
                            // read, so a missing key aborts the parse even though KategoriItem
                            // does not receive it.
                            String id_kategori = jsonKategori.getString("id_kategori");
                            String kategori_ = jsonKategori.getString("kategori");
                            Integer nilai_kategori = jsonKategori.getInt("nilai_kategori");
                            Integer ketuntasan_kategori = jsonKategori.getInt("ketuntasan_kategori");
                            Integer jumlah_penilaian = jsonKategori.getInt("jumlah_penilaian");
                            Integer rerata_kelas_kategori = jsonKategori.getInt("rerata_kelas");

                            kategori.add(new KategoriItem(
                                    kategori_,
                                    nilai_kategori,
                                    ketuntasan_kategori,
                                    jumlah_penilaian,
                                    rerata_kelas_kategori,
                                    penilaian
                            ));
                        }

                        // Same pattern one level up: the completed kategori list goes into
                        // EkstraItem, and a missing id_ekstra still throws.
                        String id_ekstra = jsonEkstra.getString("id_ekstra");
                        String ekstra = jsonEkstra.getString("ekstra");
                        String nama_pembina = jsonEkstra.getString("nama_pembina");
                        Integer nilai_ekstra = jsonEkstra.getInt("nilai_ekstra");
                        Integer ketuntasan_ekstra = jsonEkstra.getInt("ketuntasan_ekstra");
                        Integer jumlah_penilaian = jsonEkstra.getInt("jumlah_penilaian");
                        Integer rerata_kelas_ekstra = jsonEkstra.getInt("rerata_kelas");

                        items.add(new EkstraItem(
                                ekstra,
                                nama_pembina,
                                nilai_ekstra,
                                ketuntasan_ekstra,
                                jumlah_penilaian,
                                rerata_kelas_ekstra,
                                kategori
                        ));
                    }
                    // Notified once, after the whole array is parsed, so the list never shows a
                    // partial tree on success.
                    adapter.notifyDataSetChanged();

                    // An empty arr_nilai leaves size 0: the label shows with the blink_no_data
                    // animation, while dataLayout below still becomes visible. A non-empty list
                    // clears the animation so that no earlier blink carries on.
                    if (items.size() == 0) {
                        noDataLabel.setVisibility(View.VISIBLE);
                        noDataLabel.setAnimation(AnimationUtils.loadAnimation(context,
                                com.lorririx.smaplusbinamandiri.R.anim.blink_no_data));
                    } else {
                        noDataLabel.setVisibility(View.GONE);
                        noDataLabel.setAnimation(null);
                    }

                    dataLayout.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    LogUtil.logJsonError(tag, context, e);
                    // items may already be cleared or half refilled, so the adapter is told before it hides.
                    adapter.notifyDataSetChanged();
                    dataLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onFailure(Call<String> call, Throwable t) {
                // loaded stays false here, unlike in onResponse, so becoming visible again retries
                // the request.
                progress.dismiss();
                dataLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                LogUtil.logFailure(tag, context, t);
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(com.lorririx.smaplusbinamandiri.R.layout.fragment_nilai_ekstra, container, false);

        // Initialize context & preference store
        context = getContext();
        prefs = new PreferenceStore(context);

        // Fetch widget IDs
        noDataLabel = layout.findViewById(com.lorririx.smaplusbinamandiri.R.id.lbl_no_data);

        // Passed as the orientation argument; 1 equals LinearLayoutManager.VERTICAL, and the false
        // that follows means not reversed, which gives a single vertical list.
        int mColumnCount = 1;
        adapter = new EkstraAdapter(context, items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, mColumnCount, false);

        recyclerView = layout.findViewById(com.lorririx.smaplusbinamandiri.R.id.recyclerView);
        // Turns off nested scrolling, so the list does not take part in nested scrolling with a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Rebuilding the view empties the shared list, so the new adapter starts with no rows
        // until a load fills it.
        items.clear();

        dataLayout = layout.findViewById(com.lorririx.smaplusbinamandiri.R.id.lyt_data_available);
        noConnectionLayout = layout.findViewById(com.lorririx.smaplusbinamandiri.R.id.lyt_no_connection);
        retryButton = layout.findViewById(com.lorririx.smaplusbinamandiri.R.id.btn_coba_lagi);

        // Hide all widget
        dataLayout.setVisibility(View.GONE);
        // Neither layout shows until a callback picks one; during the request, only the progress
        // dialog is visible.
        noConnectionLayout.setVisibility(View.GONE);

        // Listener
        retryButton.setOnClickListener(new RetryClickListener(0, this));

        // Handler
        new Handler().postDelayed(new DelayedLoad(this), 500L);

        return layout;
    }
}
