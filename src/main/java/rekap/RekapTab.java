/*
 * Each RekapTab is one recap range kind; its jenis and autoload flag also live in the arguments,
 * so a re-created tab gets them back in onCreate. onCreateView binds the views and, depending on
 * jenis, wires the menu and the date picker. loadData builds the request from preferences and
 * ActivityMain statics, posts it to getRekapPresensiKelas behind a blocking progress dialog, and
 * on an answer shows the six totals and the answered range. startDate and endDate are shared by
 * the menu, the picker and loadData, which read and write them in turn.
 */
package rekap;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import api.ApiClient;
import logging.LogUtil;
import network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.PreferenceStore;
import ui.popup.PopupMenuHelper;
import ui.toast.AppToast;
import util.PresensiUtil;

/**
 * One tab of ActivityPresensiKelasRekap: the student's class-attendance totals (H, I, S, A, TM, PM)
 * over a range chosen by jenis: bulan_lalu, bulan_ini, selama_kbm (the KBM dates of ActivityMain),
 * periode_kbm (a period from the menu) or rentang_tgl (a month from the menu, or a range from the
 * picker). The first three load when shown; the last two wait for a choice.
 */
public final class RekapTab extends Fragment {
    /**
     * Log tag passed to LogUtil for every call outcome.
     */
    public String tag = "FragmentPresensiKelasRekap";
    /**
     * Sent unchanged as jenis_rentang and compared by exact text throughout, so it must be one of
     * the five kinds.
     */
    public String jenis;
    /**
     * Read back in onCreate, where getBoolean gives false when absent, so it is never null once
     * the tab exists.
     */
    public Boolean autoload;
    /** Set by the first answer; until then the tab loads again each time it is shown. */
    public boolean loaded = false;
    /** yyyy-MM-dd; "" until chosen or answered. */
    public String startDate = "";
    public String endDate = "";

    /**
     * Set in onCreateView along with the views below; loadData, the menu and the picker all rely
     * on them being bound.
     */
    public Context context;
    public PreferenceStore prefs;
    public TextView startDateView, endDateView;
    public TextView totalH, totalI, totalS, totalA, totalTm, totalPm;
    public ImageView menuButton;
    public LinearLayout dataLayout, noConnectionLayout;
    public Button retryButton;

    /** Used when the system re-creates the tab; its type and flag then come back from the arguments. */
    public RekapTab() {
    }

    /**
     * The values also go into the arguments, because the system re-creates fragments through the
     * empty constructor and only the arguments survive that.
     */
    public RekapTab(String jenis, Boolean autoload) {
        this.jenis = jenis;
        this.autoload = autoload;
        Bundle arguments = new Bundle();
        arguments.putString("jenis_rentang", jenis);
        arguments.putBoolean("active", autoload);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tab built with the empty constructor and never given arguments would throw here.
        jenis = getArguments().getString("jenis_rentang");
        autoload = getArguments().getBoolean("active");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView, yet the hint can already arrive then, so that
        // check keeps the load off unbound views; after the first answer the tab does not load
        // again when shown.
        if (isVisibleToUser && getView() != null && !loaded && !jenis.equals("periode_kbm") && !jenis.equals("rentang_tgl")) {
            loadData();
        }
    }

    public void loadData() {
        // The range is reset from ActivityMain on every call, so a retry uses these values again
        // rather than the answered range.
        if (jenis.equals("selama_kbm")) {
            startDate = ActivityMain.suratIjinDesc0;
            endDate = ActivityMain.suratIjinTitle0;
        }
        // Only the manual kinds check dates, end date first, so with neither picked the toast asks
        // for the end date; bulan_lalu and bulan_ini may send empty dates on their first call.
        if (jenis.equals("periode_kbm") || jenis.equals("rentang_tgl")) {
            if (endDate.equals("")) {
                AppToast.createNormal(Toast.LENGTH_SHORT, context, "Pilih Tanggal Akhir").show();
                return;
            } else if (startDate.equals("")) {
                AppToast.createNormal(Toast.LENGTH_SHORT, context, "Pilih Tanggal Awal").show();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        // The api key and school id come from ActivityMain statics; the student, class and time
        // zone come from preferences.
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_sekolah", ActivityMain.idSekolah);
        params.put("id_siswa", prefs.getString("IDSiswa"));
        params.put("id_kelas", prefs.getString("IDKelas"));
        params.put("zona_waktu", prefs.getString("ZonaWaktu"));
        params.put("jenis_rentang", jenis);
        // Empty strings are sent as they are when no range is known yet.
        params.put("tgl_presensi_awal", startDate);
        params.put("tgl_presensi_akhir", endDate);
        // Not cancelable; both callbacks dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Loading ... ", false, false);
        // The base URL is the URLNodeServer preference, read again for every call.
        ApiClient.getClient(context, prefs.getString("URLNodeServer")).create(ApiService.class)
                .getRekapPresensiKelas(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any answer, even one that then shows the retry layout, sets loaded, so switching
                // back to the tab does not reload; only the retry button does.
                loaded = true;
                dialog.dismiss();
                LogUtil.logResponse(tag, context, response);
                String body = response.body();
                // An error status brings no body: the retry layout shows, as after a failure.
                if (body == null) {
                    dataLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    // A missing key or a non-numeric total throws JSONException and shows the
                    // retry layout, and anything set before the throw, including startDate and
                    // endDate, keeps its new value.
                    JSONObject result = new JSONObject(body);
                    // The answered range is kept, so the picker and the next request use it.
                    startDate = result.getString("tgl_presensi_awal");
                    endDate = result.getString("tgl_presensi_akhir");
                    startDateView.setText(result.getString("tgl_presensi_awal_indo"));
                    endDateView.setText(result.getString("tgl_presensi_akhir_indo"));
                    // getInt also accepts a total that arrives as a numeric string.
                    showTotal(totalH, "H", result.getInt("jumlah_h"));
                    showTotal(totalI, "I", result.getInt("jumlah_i"));
                    showTotal(totalS, "S", result.getInt("jumlah_s"));
                    showTotal(totalA, "A", result.getInt("jumlah_a"));
                    showTotal(totalTm, "TM", result.getInt("jumlah_tm"));
                    showTotal(totalPm, "PM", result.getInt("jumlah_pm"));
                    dataLayout.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    LogUtil.logJsonError(tag, context, e);
                    dataLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure leaves loaded false, so the tab loads again the next time it is shown.
                dialog.dismiss();
                dataLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                LogUtil.logFailure(tag, context, t);
            }
        });
    }

    /** For example "Hadir : 20". */
    public static void showTotal(TextView view, String code, int total) {
        // The label comes from PresensiUtil.getKeterangan for the given code.
        view.setText(PresensiUtil.getKeterangan(code) + " : " + total);
    }

    /** A popup of the given labels; picking item i loads starts[i] to ends[i]. */
    public void showMenu(String[] labels, final String[] starts, final String[] ends, int icon) {
        // Anchored to menuButton, so the popup opens at the menu icon.
        PopupMenu menu = new PopupMenu(context, menuButton);
        PopupMenuHelper.prepare(menu);
        for (int i = 0; i < labels.length; i++) {
            // Each item's id is its index i, which the click handler uses to index starts and
            // ends, so both arrays must be at least as long as labels.
            menu.getMenu().add(1, i, i, labels[i]).setIcon(icon);
        }
        // setForceShowIcon exists only from API level 29, so the call is skipped on older devices.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            menu.setForceShowIcon(true);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The picked pair becomes the current range before loadData, which then passes its
                // date checks unless an entry is "".
                startDate = starts[item.getItemId()];
                endDate = ends[item.getItemId()];
                loadData();
                return true;
            }
        });
        menu.show();
    }

    /** The range picker, on the current range when there is one; the picked range is loaded. */
    public void showDatePicker() {
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(R.style.MaterialCalendarTheme);
        // The picker keeps its days as UTC midnights.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing in UTC gives the same midnights the picker uses, so the preselected days match
        // startDate and endDate instead of shifting by the device's offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (!startDate.equals("") && !endDate.equals("")) {
            try {
                // startDate and endDate must be yyyy-MM-dd here; any other shape throws, a toast
                // shows startDate, and the picker opens with no selection.
                builder.setSelection(new Pair<>(format.parse(startDate).getTime(), format.parse(endDate).getTime()));
            } catch (Exception e) {
                AppToast.createError(Toast.LENGTH_LONG, context, "Invalid Date Parse : " + startDate).show();
            }
        }
        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
        picker.show(getParentFragmentManager(), "MATERIAL_DATE_PICKER");
        // Added right after show(), before the user can confirm a selection.
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // PresensiUtil.pickedDay turns each picked millisecond value into the day text
                // that loadData sends, and the range loads straight away.
                startDate = PresensiUtil.pickedDay(selection.first);
                endDate = PresensiUtil.pickedDay(selection.second);
                loadData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_presensi_kelas_rekap, container, false);
        // Set here, so loadData, the menu and the picker all work only once the view exists.
        context = getContext();
        prefs = new PreferenceStore(context);
        startDateView = view.findViewById(R.id.txt_tgl_presensi_awal);
        endDateView = view.findViewById(R.id.txt_tgl_presensi_akhir);
        menuButton = view.findViewById(R.id.img_menu);
        totalH = view.findViewById(R.id.total_H);
        totalI = view.findViewById(R.id.total_I);
        totalS = view.findViewById(R.id.total_S);
        totalA = view.findViewById(R.id.total_A);
        totalTm = view.findViewById(R.id.total_TM);
        totalPm = view.findViewById(R.id.total_PM);
        dataLayout = view.findViewById(R.id.lyt_data_available);
        noConnectionLayout = view.findViewById(R.id.lyt_no_connection);
        retryButton = view.findViewById(R.id.btn_coba_lagi);

        // Both layouts start hidden; the automatic kinds reveal one only when their load answers
        // or fails.
        dataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns loadData with the current jenis and range; the manual kinds still
                // need both dates.
                loadData();
            }
        });
        // INVISIBLE keeps the icon's space while hidden; only the two manual kinds show it.
        menuButton.setVisibility(View.INVISIBLE);
        if (jenis.equals("periode_kbm")) {
            // The manual kinds show the data area at once, before any totals are loaded.
            dataLayout.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The period menu takes ActivityMain.ppdbMenuLabels as labels,
                    // presensiMenuKeys as starts and presensiMenuLabels as ends, all indexed by
                    // the picked position.
                    showMenu(ActivityMain.ppdbMenuLabels, ActivityMain.presensiMenuKeys, ActivityMain.presensiMenuLabels, R.drawable.ic_label);
                }
            });
        }
        if (jenis.equals("rentang_tgl")) {
            dataLayout.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same pattern with rentangTglLabels as labels, otherMenuKeys as starts
                    // and otherMenuLabels as ends.
                    showMenu(ActivityMain.rentangTglLabels, ActivityMain.otherMenuKeys, ActivityMain.otherMenuLabels, R.drawable.ic_date_range);
                }
            });
            View.OnClickListener openPicker = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            };
            // The "Pilih Tanggal" placeholders in the primary colour stay until an answer sets the
            // dates.
            startDateView.setText("Pilih Tanggal");
            endDateView.setText("Pilih Tanggal");
            startDateView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            endDateView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // Tapping either date opens the same range picker.
            startDateView.setOnClickListener(openPicker);
            endDateView.setOnClickListener(openPicker);
        }
        // The tab built with autoload (Selama KBM) loads by itself shortly after its view exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms later on the handler of the thread that built the view; tabs without
                // autoload do nothing here and wait for setUserVisibleHint.
                if (autoload) {
                    loadData();
                }
            }
        }, 500);
        return view;
    }
}
