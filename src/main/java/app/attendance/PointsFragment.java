/*
 * Shows a student's point records for one range type: the totals and count of "prestasi" entries
 * and of all other entries, plus a list filtered by the two selection icons. The constructor
 * stores the type and flag in the arguments, and onCreate reads them back. onCreateView binds the
 * views, wires listeners by type and posts a DelayedStartTask after 500 ms. loadData sends the
 * range to the server, and its callback parses the JSON into entries, totals and date labels, then
 * calls filterEntries to refill the list the adapter shows. The date fields are static, so every
 * instance, the picker and the menu listeners share one range.
 */
package app.attendance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.poin.adapter.CatatanPoinAdapter;

import com.google.android.material.datepicker.MaterialDatePicker;
import java.util.TimeZone;
import com.lorririx.sekolah.welcome.ActivityMain;

import api.ApiClient;
import api.ApiService;
import util.CurrencyFormatter;
import logging.LogUtil;
import model.CatatanPoinItem;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Call;
import retrofit2.Callback;
import storage.PreferenceStore;
import ui.toast.AppToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PointsFragment extends Fragment {

    public CatatanPoinAdapter adapter;
    public LinearLayout dataLayout;
    public TextView endDateView;
    public TextView achievementCountView;
    public TextView achievementPointsView;
    public LinearLayout noConnectionLayout;
    public ImageView menuButton;
    public TextView violationCountView;
    public TextView violationPointsView;
    public RecyclerView recyclerView;
    public TextView startDateView;
    public TextView noDataView;
    public CardView achievementCard;
    public CardView violationCard;
    public ImageView achievementSelectedIcon;
    public ImageView violationSelectedIcon;
    public String dataType;
    /**
     * An empty string means no start date is chosen. loadData refuses to fetch the user-chosen
     * range types while this or endDate is empty, and showDatePicker preselects only when both are
     * set.
     */
    public static String startDate = "";
    public static String endDate = "";
    /**
     * Display forms of the dates, taken from the server response rather than computed locally.
     */
    public static String startDateLabel = "";
    public static String endDateLabel = "";
    public Context context;
    public Button retryButton;
    public Boolean enabled;
    public PreferenceStore prefs;
    public String tag = "FragmentPresensiKelasRekap";
    /**
     * Subset of entries that the adapter is given in onCreateView. filterEntries clears and
     * refills it in place, then notifies the adapter.
     */
    public ArrayList<CatatanPoinItem> filteredEntries = new ArrayList<>();
    public ArrayList<CatatanPoinItem> entries = new ArrayList<>();
    /**
     * Set on the first server response, even one with no body or bad JSON. It stops
     * setUserVisibleHint from loading again on later visits to the tab.
     */
    public boolean loaded = false;

    /** Used when the system re-creates the tab; its type and flag then come back from the arguments. */
    public PointsFragment() {
    }

    /**
     * The values go into the arguments as well as the fields, because onCreate reads them back
     * from the arguments and overwrites the fields.
     */
    public PointsFragment(String dataType, Boolean enabled) {
        this.dataType = dataType;
        this.enabled = enabled;
        Bundle arguments = new Bundle();
        arguments.putString("jenis_rentang", dataType);
        arguments.putBoolean("active", enabled);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments carrying "jenis_rentang" and "active", as the two-argument
        // constructor sets them.
        dataType = getArguments().getString("jenis_rentang");
        enabled = getArguments().getBoolean("active");
    }

    /**
     * Static helper that opens a range picker for the given fragment. The confirmed range is
     * handled by DateRangePickedListener.
     */
    public static void showDatePicker(PointsFragment fragment) {
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(com.lorririx.smaplusbinamandiri.R.style.MaterialCalendarTheme);
        // Preselect the current range when both ends are known
        if (!startDate.equals("") && !endDate.equals("")) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // read in UTC, the zone in which the picker keeps its days
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The stored dates have only a yyyy-MM-dd form, so a fixed time is appended to
                // satisfy the pattern. Parsed in UTC, each date becomes an instant inside that
                // same UTC day, which the picker maps back to the same calendar day.
                Date start = simpleDateFormat.parse(startDate + " 07:07:07");
                Date end = simpleDateFormat.parse(endDate + " 07:07:07");
                builder.setSelection(new Pair<>(start.getTime(), end.getTime()));
            } catch (Exception e) {
                // On a parse failure only a toast appears, and the picker still opens, just
                // without a preselected range.
                AppToast.createError(1, fragment.context, "Invalid Date Parse : " + startDate).show();
            }
        }
        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
        picker.show(fragment.getParentFragmentManager(), "MATERIAL_DATE_PICKER");
        picker.addOnPositiveButtonClickListener(new DateRangePickedListener(fragment));
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            View view = getView();
            // Before onCreateView has run there is no view, and nothing happens here.
            if (view != null) {
                if (!this.loaded && !this.dataType.equals("periode_kbm") && !this.dataType.equals("rentang_tgl")) {
                    loadData();
                }
                // The shared static dates may still hold another tab's range, so a fresh
                // "rentang_tgl" tab clears them and the user must pick both ends.
                if (!this.loaded && this.dataType.equals("rentang_tgl")) {
                    startDate = "";
                    endDate = "";
                }
            }
        }
    }

    public final void loadData() {
        // This type's range is not chosen by the user but copied from two static fields of the
        // main activity before every request.
        if (this.dataType.equals("selama_kbm")) {
            startDate = ActivityMain.suratIjinDesc0;
            endDate = ActivityMain.suratIjinTitle0;
        }
        if (this.dataType.equals("periode_kbm") || this.dataType.equals("rentang_tgl")) {
            // The end date is checked first, so when both are missing the toast asks for the end
            // date.
            if (endDate.equals("")) {
                AppToast.createNormal(0, this.context, "Pilih Tanggal Akhir").show();
                return;
            } else if (startDate.equals("")) {
                AppToast.createNormal(0, this.context, "Pilih Tanggal Awal").show();
                return;
            }
        }
        Log.d(this.tag, "jenis_data_tab : " + this.dataType);
        Log.d(this.tag, "tgl_presensi_awal : " + startDate);
        Log.d(this.tag, "tgl_presensi_akhir : " + endDate);
        // Request form: the encrypted key, school and student ids, the stored time zone, the range
        // type and both dates. The dates may be empty for types other than the two user-chosen
        // ones.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("api_key", ActivityMain.getEncryptedApiKey());
        hashMap.put("id_sekolah", ActivityMain.idSekolah);
        hashMap.put("id_siswa", this.prefs.getString("IDSiswa"));
        hashMap.put("zona_waktu", this.prefs.getString("ZonaWaktu"));
        hashMap.put("jenis_rentang", this.dataType);
        hashMap.put("tgl_catatan_awal", startDate);
        hashMap.put("tgl_catatan_akhir", endDate);
        // The client is built on each call from the stored node server URL, so a changed URL
        // applies on the next load.
        Retrofit retrofit = ApiClient.getClient(this.context, this.prefs.getString("URLNodeServer"));
        // The dialog cannot be cancelled by the user. Every path through onResponse and onFailure
        // dismisses it.
        final ProgressDialog progress = ProgressDialog.show(this.context, "", "Loading ... ", false, false);
        retrofit.create(ApiService.class).getCatatanPoin(hashMap).enqueue(new Callback<String>() {

            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                // Marked loaded before any check, so a failed parse still counts. After that, only
                // the retry button, through ClickDispatcher kind 0, calls loadData again.
                PointsFragment.this.loaded = true;
                progress.dismiss();
                LogUtil.logResponse(PointsFragment.this.tag, PointsFragment.this.context, response);
                String body = response.body();
                // An error status brings no body: the retry layout shows, as after a failed call.
                if (body == null) {
                    PointsFragment.this.dataLayout.setVisibility(View.GONE);
                    PointsFragment.this.noConnectionLayout.setVisibility(View.VISIBLE);
                }
                if (body != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(body);
                        // The server's dates replace the static ones, so the range the server
                        // actually used becomes the picker's preselection and the range shared
                        // with other tabs.
                        PointsFragment.startDateLabel = jSONObject.getString("tgl_catatan_awal_indo");
                        PointsFragment.startDate = jSONObject.getString("tgl_catatan_awal");
                        PointsFragment.this.startDateView.setText(PointsFragment.startDateLabel);
                        PointsFragment.endDateLabel = jSONObject.getString("tgl_catatan_akhir_indo");
                        PointsFragment.endDate = jSONObject.getString("tgl_catatan_akhir");
                        PointsFragment.this.endDateView.setText(PointsFragment.endDateLabel);
                        // A missing "arr_catatan" or item field throws JSONException and falls
                        // through to the retry layout.
                        JSONArray jSONArray = jSONObject.getJSONArray("arr_catatan");
                        PointsFragment.this.entries.clear();
                        Integer achievementPoints = 0;
                        Integer achievementCount = 0;
                        Integer violationCount = 0;
                        Integer violationPoints = 0;
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject item = jSONArray.getJSONObject(i);
                            PointsFragment.this.entries.add(new CatatanPoinItem(item.getString("id_data"), item.getString("tgl_catatan"), item.getString("jenis"), item.getString("kode"), item.getString("catatan"), item.getInt("poin"), item.getString("tindakan")));
                            // Any jenis other than "prestasi" counts toward the violation totals.
                            // For example, items prestasi 10, pelanggaran 5 and pelanggaran 15
                            // give achievement 10 points from 1 entry and violation 20 points from
                            // 2 entries.
                            if (item.getString("jenis").equals("prestasi")) {
                                achievementPoints = Integer.valueOf(achievementPoints.intValue() + item.getInt("poin"));
                                achievementCount = Integer.valueOf(achievementCount.intValue() + 1);
                            } else {
                                violationPoints = Integer.valueOf(violationPoints.intValue() + item.getInt("poin"));
                                violationCount = Integer.valueOf(violationCount.intValue() + 1);
                            }
                        }
                        PointsFragment.this.violationPointsView.setText(CurrencyFormatter.formatNumber(violationPoints));
                        PointsFragment.this.achievementPointsView.setText(CurrencyFormatter.formatNumber(achievementPoints));
                        PointsFragment.this.violationCountView.setText(CurrencyFormatter.formatNumber(violationCount) + " Pelanggaran");
                        PointsFragment.this.achievementCountView.setText(CurrencyFormatter.formatNumber(achievementCount) + " Prestasi");
                        // Decided on all entries, not on the filtered list. With entries present
                        // but both selection icons hidden, the list is empty and the no-data label
                        // stays hidden.
                        if (PointsFragment.this.entries.size() == 0) {
                            PointsFragment.this.noDataView.setVisibility(0);
                            PointsFragment.this.noDataView.setAnimation(AnimationUtils.loadAnimation(PointsFragment.this.context, com.lorririx.smaplusbinamandiri.R.anim.blink_no_data));
                        } else {
                            PointsFragment.this.noDataView.setVisibility(8);
                            PointsFragment.this.noDataView.setAnimation(null);
                        }
                        // Runs after entries are rebuilt, so the visible list always reflects this
                        // response and the current icon selection.
                        PointsFragment.this.filterEntries();
                        PointsFragment.this.dataLayout.setVisibility(0);
                        PointsFragment.this.noConnectionLayout.setVisibility(8);
                    } catch (JSONException e) {
                        // On a JSON error the retry layout shows; the progress dialog is
                        // already dismissed.
                        LogUtil.logJsonError(PointsFragment.this.tag, PointsFragment.this.context, e);
                        PointsFragment.this.dataLayout.setVisibility(View.GONE);
                        PointsFragment.this.noConnectionLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public final void onFailure(Call<String> call, Throwable th) {
                // A network failure shows the retry layout instead of the data.
                progress.dismiss();
                PointsFragment.this.dataLayout.setVisibility(8);
                PointsFragment.this.noConnectionLayout.setVisibility(0);
                LogUtil.logFailure(PointsFragment.this.tag, PointsFragment.this.context, th);
            }
        });
    }

    public final void filterEntries() {
        // Selection state lives in the visibility of the two check icons, where 0 is VISIBLE. Both
        // visible gives both kinds in server order, and neither visible gives an empty list.
        this.filteredEntries.clear();
        for (int i = 0; i < this.entries.size(); i++) {
            // Only jenis "pelanggaran" matches here, so an entry of any third kind is counted in
            // the violation totals but never listed.
            if (this.violationSelectedIcon.getVisibility() == 0 && this.entries.get(i).jenis.equals("pelanggaran")) {
                this.filteredEntries.add(this.entries.get(i));
            }
            if (this.achievementSelectedIcon.getVisibility() == 0 && this.entries.get(i).jenis.equals("prestasi")) {
                this.filteredEntries.add(this.entries.get(i));
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(com.lorririx.smaplusbinamandiri.R.layout.fragment_catatan_poin, viewGroup, false);
        Context activity = getContext();
        // Kept for the listeners and the network callback, which need a context after this method
        // returns.
        this.context = activity;
        this.prefs = new PreferenceStore(activity);
        this.startDateView = (TextView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.txt_tgl_presensi_awal);
        this.endDateView = (TextView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.txt_tgl_presensi_akhir);
        this.noDataView = (TextView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lbl_no_data);
        this.menuButton = (ImageView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.img_menu);
        this.violationPointsView = (TextView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.txt_poin_pelanggaran);
        this.achievementPointsView = (TextView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.txt_poin_prestasi);
        this.violationCountView = (TextView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.txt_pelanggaran);
        this.achievementCountView = (TextView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.txt_prestasi);
        this.violationCard = (CardView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.cv_pelanggaran);
        this.achievementCard = (CardView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.cv_prestasi);
        this.violationSelectedIcon = (ImageView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.img_selected_pelanggaran);
        this.achievementSelectedIcon = (ImageView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.img_selected_prestasi);
        // The adapter is built over filteredEntries, which is why filterEntries refills that list
        // in place.
        CatatanPoinAdapter catatanPoinAdapter = new CatatanPoinAdapter(this.context, this.filteredEntries);
        this.adapter = catatanPoinAdapter;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        RecyclerView recycler = (RecyclerView) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.recyclerView);
        this.recyclerView = recycler;
        recycler.setNestedScrollingEnabled(false);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Empties the list that may remain from an earlier view of this fragment, before any load
        // refills it.
        this.filteredEntries.clear();
        this.dataLayout = (LinearLayout) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lyt_data_available);
        this.noConnectionLayout = (LinearLayout) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.lyt_no_connection);
        this.retryButton = (Button) view.findViewById(com.lorririx.smaplusbinamandiri.R.id.btn_coba_lagi);
        // Both layouts start hidden (8 is GONE) until a load result or a type branch below shows
        // one.
        this.dataLayout.setVisibility(8);
        this.noConnectionLayout.setVisibility(8);
        // Retry goes through ClickDispatcher kind 0, which calls loadData on this fragment.
        this.retryButton.setOnClickListener(new ClickDispatcher(0, this));
        // Only the user-chosen range types get the menu button. Value 4 is INVISIBLE, so for other
        // types the button still keeps its space in the layout.
        if (this.dataType.equals("periode_kbm") || this.dataType.equals("rentang_tgl")) {
            this.menuButton.setVisibility(0);
        } else {
            this.menuButton.setVisibility(4);
        }
        // The handler is created on the thread running onCreateView, so the task runs there after
        // 500 ms.
        new Handler().postDelayed(new DelayedStartTask(this), 500);
        // This type shows the empty data layout at once and waits for a menu choice rather than
        // loading.
        if (this.dataType.equals("periode_kbm")) {
            this.dataLayout.setVisibility(0);
            this.noConnectionLayout.setVisibility(8);
            this.menuButton.setOnClickListener(new PointTypeMenuListener(this));
        }
        // A date-range tab starts with placeholder labels in the primary colour, and each date
        // label opens its own click listener.
        if (this.dataType.equals("rentang_tgl")) {
            this.dataLayout.setVisibility(0);
            this.noConnectionLayout.setVisibility(8);
            this.menuButton.setOnClickListener(new DateRangeMenuListener(this));
            this.startDateView.setText("Pilih Tanggal");
            this.endDateView.setText("Pilih Tanggal");
            this.startDateView.setTextColor(ContextCompat.getColor(this.context, com.lorririx.smaplusbinamandiri.R.color.colorPrimary));
            this.endDateView.setTextColor(ContextCompat.getColor(this.context, com.lorririx.smaplusbinamandiri.R.color.colorPrimary));
            this.startDateView.setOnClickListener(new StartDateClickListener(this));
            this.endDateView.setOnClickListener(new EndDateClickListener(this));
        }
        // The cards are wired for every range type, not only for the user-chosen ones.
        this.violationCard.setOnClickListener(new ViolationCardClickListener(this));
        this.achievementCard.setOnClickListener(new AchievementCardClickListener(this));
        return view;
    }
}
