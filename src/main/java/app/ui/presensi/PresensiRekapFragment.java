/*
 * Fetches a per-subject attendance recap for a date range from the school server and lists it.
 * onCreate restores the range and the auto-refresh flag from the arguments. onCreateView binds the
 * views, creates the preference store and hides both the data and the no-connection layouts until
 * a reply arrives. refreshData sends the student, class, time zone and range, blocks the screen
 * with a progress dialog, and on success fills the shared items list and the two date buttons from
 * the reply. A null body, bad JSON or a network failure instead shows the no-connection layout
 * with its retry button.
 */
package app.ui.presensi;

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
import com.lorririx.smaplusbinamandiri.R;

import logging.LogUtil;

import api.ApiClient;
import f6.ApiService;

import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.attendance.ClickDispatcher;

import app.presensi.adapter2.PresensiMapelRekapAdapter;

import v7.PresensiRekapItem;

public final class PresensiRekapFragment extends Fragment {
    public static final int initialCount = 0;
    public Context context;
    public PreferenceStore sessionPrefs;
    public Button btnTglAwal;
    public Button btnTglAkhir;
    public TextView lblNoData;
    public RecyclerView recyclerView;
    public PresensiMapelRekapAdapter adapter;
    public LinearLayout layoutDataAvailable;
    public LinearLayout layoutNoConnection;
    public Button btnCobaLagi;
    /**
     * Set in onResponse but not in onFailure, so after a network failure the tab fetches again the
     * next time it becomes visible.
     */
    public boolean loaded = false;
    public String tag = "FragmentPresensiMapelRekap";
    public String startDate = "";
    public String endDate = "";
    /**
     * Shared by reference with the adapter; onResponse refills it in place and then notifies the
     * adapter.
     */
    public ArrayList<PresensiRekapItem> items = new ArrayList<>();
    public Boolean autoRefresh;

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Needs a view because refreshData uses the context, preference store and layouts that
        // onCreateView sets up; loaded stops a second automatic fetch after any response.
        if (isVisibleToUser && getView() != null && !this.loaded) {
            refreshData();
        }
    }

    /** Used when the system re-creates the tab; its dates and flag then come back from the arguments. */
    public PresensiRekapFragment() {
    }

    /**
     * The range is also written to the arguments because onCreate replaces the fields from them,
     * and on re-creation the arguments are the only source.
     */
    public PresensiRekapFragment(String startDate, String endDate, Boolean autoRefresh) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.autoRefresh = autoRefresh;
        Bundle arguments = new Bundle();
        arguments.putString("tgl_presensi_awal", startDate);
        arguments.putString("tgl_presensi_akhir", endDate);
        arguments.putBoolean("active", autoRefresh);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the empty constructor only works when arguments are
        // attached before the fragment is created.
        startDate = getArguments().getString("tgl_presensi_awal");
        endDate = getArguments().getString("tgl_presensi_akhir");
        autoRefresh = getArguments().getBoolean("active");
    }

    public final void refreshData() {
        // The student, class, time zone and server address come from sessionPrefs, so refreshData
        // must not run before onCreateView has created it.
        HashMap<String, String> data = new HashMap<>();
        data.put("api_key", ActivityMain.getEncryptedApiKey());
        data.put("id_sekolah", ActivityMain.idSekolah);
        data.put("id_siswa", this.sessionPrefs.getString("IDSiswa"));
        data.put("id_kelas", this.sessionPrefs.getString("IDKelas"));
        data.put("zona_waktu", this.sessionPrefs.getString("ZonaWaktu"));
        data.put("tgl_presensi_awal", this.startDate);
        data.put("tgl_presensi_akhir", this.endDate);
        ApiService apiService = ApiClient.getClient(this.context, this.sessionPrefs.getString("URLNodeServer")).create(ApiService.class);
        // The dialog cannot be cancelled by the user; each of the two callbacks dismisses it
        // first.
        final ProgressDialog loading = ProgressDialog.show(this.context, "", "Loading ... ", false, false);
        apiService.presensiRekap(data).enqueue(new Callback<String>() {
            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                // loaded is set before the body check, so a null body still stops later automatic
                // fetches; it shows the retry layout, as a failure does.
                PresensiRekapFragment.this.loaded = true;
                loading.dismiss();
                LogUtil.logResponse(PresensiRekapFragment.this.tag, PresensiRekapFragment.this.context, response);
                String body = response.body();
                if (body == null) {
                    PresensiRekapFragment.this.layoutDataAvailable.setVisibility(View.GONE);
                    PresensiRekapFragment.this.layoutNoConnection.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(body);
                    // The buttons show the server's formatted dates, while each item below keeps
                    // the raw startDate and endDate that were sent.
                    PresensiRekapFragment.this.btnTglAwal.setText(obj.getString("tgl_presensi_awal_indo"));
                    PresensiRekapFragment.this.btnTglAkhir.setText(obj.getString("tgl_presensi_akhir_indo"));
                    JSONArray arr = obj.getJSONArray("arr_mapel");
                    PresensiRekapFragment.this.items.clear();
                    // Each entry must carry all ten keys with the right types; a missing key or a
                    // non-integer count throws JSONException and sends the whole reply to the
                    // catch below.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject mapel = arr.getJSONObject(i);
                        ArrayList<PresensiRekapItem> arrayList = PresensiRekapFragment.this.items;
                        PresensiRekapItem presensiRekapItem = new PresensiRekapItem(mapel.getString("id_mapel"), mapel.getString("mapel"), mapel.getString("id_gtk"), mapel.getString("nama_gtk"), mapel.getInt("jumlah_h"), mapel.getInt("jumlah_i"), mapel.getInt("jumlah_s"), mapel.getInt("jumlah_a"), mapel.getInt("jumlah_tm"), mapel.getInt("jumlah_pm"), PresensiRekapFragment.this.startDate, PresensiRekapFragment.this.endDate);
                        arrayList.add(presensiRekapItem);
                    }
                    // Called before the empty check, so an empty reply also removes rows left from
                    // an earlier fetch.
                    PresensiRekapFragment.this.adapter.notifyDataSetChanged();
                    // An empty arr_mapel shows the blinking no-data label; otherwise the label is
                    // hidden and its animation removed so an earlier blink does not carry on.
                    if (PresensiRekapFragment.this.items.size() == 0) {
                        PresensiRekapFragment.this.lblNoData.setVisibility(0);
                        PresensiRekapFragment.this.lblNoData.setAnimation(AnimationUtils.loadAnimation(PresensiRekapFragment.this.context, R.anim.blink_no_data));
                    } else {
                        PresensiRekapFragment.this.lblNoData.setVisibility(8);
                        PresensiRekapFragment.this.lblNoData.setAnimation(null);
                    }
                    PresensiRekapFragment.this.layoutDataAvailable.setVisibility(0);
                    PresensiRekapFragment.this.layoutNoConnection.setVisibility(8);
                } catch (JSONException e) {
                    LogUtil.logJsonError(PresensiRekapFragment.this.tag, PresensiRekapFragment.this.context, e);
                    PresensiRekapFragment.this.layoutDataAvailable.setVisibility(View.GONE);
                    PresensiRekapFragment.this.layoutNoConnection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onFailure(Call<String> call, Throwable t) {
                loading.dismiss();
                PresensiRekapFragment.this.layoutDataAvailable.setVisibility(8);
                PresensiRekapFragment.this.layoutNoConnection.setVisibility(0);
                LogUtil.logFailure(PresensiRekapFragment.this.tag, PresensiRekapFragment.this.context, t);
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_presensi_mapel_rekap, container, false);
        this.context = getContext();
        this.sessionPrefs = new PreferenceStore(this.context);
        this.btnTglAwal = (Button) root.findViewById(R.id.btn_tgl_presensi_awal);
        this.btnTglAkhir = (Button) root.findViewById(R.id.btn_tgl_presensi_akhir);
        this.lblNoData = (TextView) root.findViewById(R.id.lbl_no_data);
        this.adapter = new PresensiMapelRekapAdapter(this.context, this.items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(layoutManager);
        this.items.clear();
        this.layoutDataAvailable = (LinearLayout) root.findViewById(R.id.lyt_data_available);
        this.layoutNoConnection = (LinearLayout) root.findViewById(R.id.lyt_no_connection);
        this.btnCobaLagi = (Button) root.findViewById(R.id.btn_coba_lagi);
        // Both layouts stay hidden until a refreshData callback picks one, so nothing is shown
        // while the first request is pending.
        this.layoutDataAvailable.setVisibility(8);
        this.layoutNoConnection.setVisibility(8);
        this.btnCobaLagi.setOnClickListener(new ClickDispatcher(2, this));
        new Handler().postDelayed(new RecapRefreshTask(this), 500L);
        return root;
    }
}
