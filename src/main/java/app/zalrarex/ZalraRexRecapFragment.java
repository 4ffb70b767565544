/*
 * Fetches and shows a per-activity recap of extracurricular presence counts for a date range in a
 * tab. onCreateView binds the views and prefs and hides both the data and no-connection layouts.
 * loadRecap then sends the key, school, student, time-zone and date parameters to the node server
 * through Retrofit while a progress dialog shows. A good reply relabels the two date buttons,
 * refills recapItems and toggles the no-data label. An empty body, bad JSON or a failed call
 * switches to the retry layout instead. loadRecap runs 500 ms after the view is made when
 * auto-refresh is on, when the tab becomes visible while nothing has loaded, or from the retry
 * button.
 */
package app.zalrarex;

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

import extracurricular.PresenceExtraRecap;
import logging.LogUtil;
import api.ApiClient;
import network.PresenceApi;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Callback;
import storage.PreferenceStore;
import jalravel.adapter.JalraVelRekapAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZalraRexRecapFragment extends Fragment {
    public Context context;
    public JalraVelRekapAdapter adapter;

    /**
     * The adapter is constructed with this same list object; each successful parse clears and
     * refills it in place.
     */
    public ArrayList<PresenceExtraRecap> recapItems = new ArrayList<>();
    public Boolean autoRefresh;
    public Button startDateButton, endDateButton, retryButton;
    public TextView noDataText;
    public RecyclerView recyclerView;

    /**
     * Becomes true on the first response of any kind, empty body included, but not in onFailure;
     * once true, tab visibility no longer starts a load, while the retry button still does.
     */
    public boolean loaded = false;
    public LinearLayout dataLayout, noConnectionLayout;

    /**
     * startDate and endDate are sent with the request and copied into every recap entry; logTag is
     * set to the same text in both constructors.
     */
    public String logTag, startDate, endDate;

    /**
     * Created in onCreateView, so loadRecap can only read IDSiswa, ZonaWaktu and URLNodeServer
     * after the view exists.
     */
    public PreferenceStore prefs;
    public final static int DEFAULT_INDEX = 0;

    /**
     * Dates and flag go into the arguments under the keys onCreate reads, so a fragment re-created
     * through the no-arg constructor gets the same values.
     */
    public ZalraRexRecapFragment(String m_startDate, String m_endDate, Boolean p_autoRefresh) {
        autoRefresh      = p_autoRefresh;
        logTag = "FragmentJalraVelRekap";

        startDate = m_startDate;
        endDate   = m_endDate;
        Bundle arguments = new Bundle();
        arguments.putString("tgl_presensi_awal", startDate);
        arguments.putString("tgl_presensi_akhir", endDate);
        arguments.putBoolean("active", autoRefresh);
        setArguments(arguments);
    }

    /** Used when the system re-creates the tab; its dates and flag then come back from the arguments. */
    public ZalraRexRecapFragment() {
        logTag = "FragmentJalraVelRekap";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle values replace whatever the constructor set, covering both ways the fragment
        // is created.
        startDate = getArguments().getString("tgl_presensi_awal");
        endDate = getArguments().getString("tgl_presensi_akhir");
        autoRefresh = getArguments().getBoolean("active");
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Needs a view because prefs, the layouts and the adapter are set in onCreateView; after
        // any response has arrived, visibility changes no longer reload.
        if (visible && getView() != null && !loaded) {
            loadRecap();
        }
    }

    /**
     * Each call reads the current prefs and dates, builds a Retrofit client for the URLNodeServer
     * address and enqueues one request whose callbacks update this fragment's views.
     */
    public void loadRecap() {
        // Configuring server connection
        String encrypted_api_key, encrypted_id_sekolah, id_siswa, zonawaktu, tgl_presensi_awal, tgl_presensi_akhir, node_url;
        encrypted_api_key      = ActivityMain.getEncryptedApiKey();
        encrypted_id_sekolah   = ActivityMain.idSekolah;
        id_siswa               = prefs.getString("IDSiswa");
        zonawaktu              = prefs.getString("ZonaWaktu");
        tgl_presensi_awal      = startDate;
        tgl_presensi_akhir     = endDate;
        node_url               = prefs.getString("URLNodeServer");

        // The keys are the request's parameter names; both dates come straight from the fragment's
        // fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", encrypted_api_key);
        params.put("id_sekolah", encrypted_id_sekolah);
        params.put("id_siswa", id_siswa);
        params.put("zona_waktu", zonawaktu);
        params.put("tgl_presensi_awal", tgl_presensi_awal);
        params.put("tgl_presensi_akhir", tgl_presensi_akhir);

        Retrofit client = ApiClient.getClient(context, node_url);

        PresenceApi api = client.create(PresenceApi.class);

        // Loading
        final ProgressDialog dialog = ProgressDialog.show(
                context, "", "Loading ... ", false, false
        );

        Call<String> call = api.getExtraRecap(params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                JSONObject result;
                JSONArray arrSiswa;
                JSONObject siswaItem;

                // Set before any check, so even an empty or unparseable reply counts as loaded.
                loaded = true;

                dialog.dismiss();
                LogUtil.logResponse(logTag, context, response);
                // An error status brings no body: the retry layout shows, as after a failure.
                if (response.body() == null) {
                    dataLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                }
                if (response.body() != null) {
                    try {
                        // The date buttons show the server's own labels from
                        // tgl_presensi_awal_indo and tgl_presensi_akhir_indo, not the dates that
                        // were sent.
                        result = new JSONObject(response.body());

                        // title button
                        startDateButton.setText(result.getString("tgl_presensi_awal_indo"));
                        endDateButton.setText(result.getString("tgl_presensi_akhir_indo"));

                        arrSiswa = result.getJSONArray("arr_ekstra");
                        // Cleared only after the body has parsed and both labels and arr_ekstra
                        // were found, so an empty body or failed call leaves the old entries.
                        recapItems.clear();
                        for (int index = 0; index < arrSiswa.length(); index++) {
                            siswaItem = arrSiswa.getJSONObject(index);
                            siswaItem.getString("id_gtk");
                            // Each entry holds the six counts jumlah_h, jumlah_i, jumlah_s,
                            // jumlah_a, jumlah_tm and jumlah_pm plus the requested range; a
                            // missing key throws JSONException and ends the loop.
                            recapItems.add(new PresenceExtraRecap(
                                    siswaItem.getString("id_ekstra"),
                                    siswaItem.getString("ekstra"),
                                    siswaItem.getString("nama_pembina"),
                                    siswaItem.getInt("jumlah_h"),
                                    siswaItem.getInt("jumlah_i"),
                                    siswaItem.getInt("jumlah_s"),
                                    siswaItem.getInt("jumlah_a"),
                                    siswaItem.getInt("jumlah_tm"),
                                    siswaItem.getInt("jumlah_pm"),

                                    startDate,
                                    endDate
                            ));
                        }
                        // Runs before the layouts switch, so the list is current by the time
                        // dataLayout becomes visible.
                        adapter.notifyDataSetChanged();

                        // Guide Message
                        if (recapItems.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setAnimation(AnimationUtils.loadAnimation(context, com.lorririx.smaplusbinamandiri.R.anim.blink_no_data));
                        } else {
                            noDataText.setVisibility(View.GONE);
                            noDataText.setAnimation(null);
                        }

                        dataLayout.setVisibility(View.VISIBLE);
                        noConnectionLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        // The exception may come after recapItems was cleared and partly refilled;
                        // hiding dataLayout keeps that list out of view and offers the retry
                        // button.
                        LogUtil.logJsonError(logTag, context, e);
                        dataLayout.setVisibility(View.GONE);
                        noConnectionLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                // A failed call leaves loaded false, so making the tab visible again also retries,
                // as well as the retry button.
                dialog.dismiss();
                dataLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                LogUtil.logFailure(logTag, context, e);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating view layout
        View view = inflater.inflate(com.lorririx.smaplusbinamandiri.R.layout.fragment_presensi_ekstra_rekap, container, false);
        context = getContext();

        // Allocating resources
        prefs = new PreferenceStore(context);
        startDateButton = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.btn_tgl_presensi_awal);
        endDateButton = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.btn_tgl_presensi_akhir);
        noDataText = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lbl_no_data);

        // Configuring RecyclerView ( Rekap )
        adapter = new JalraVelRekapAdapter(context, recapItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Each new view starts with an empty list until a load refills it.
        recapItems.clear();

        // Set Visibility
        // - Default Visibility
        dataLayout = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lyt_data_available);
        noConnectionLayout = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lyt_no_connection);
        retryButton = view.findViewById(com.lorririx.smaplusbinamandiri.R.id.btn_coba_lagi);

        // Both layouts stay hidden until a load ends and shows one of them.
        dataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.GONE);
        // Retry calls loadRecap directly, so it works whether or not loaded is set.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecap();
            }
        });

        // Handler() attaches to the main thread's looper here; autoRefresh is read when the 500 ms
        // delay ends.
        new Handler().postDelayed(new Runnable() {
            public void run () {
                if (autoRefresh) {
                    loadRecap();
                }
            }
        }, 500);

        return view;
    }
}
