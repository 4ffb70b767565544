/*
 * Shows one student's class attendance for a chosen date, plus a list of other dated entries, all
 * fetched from a server. onCreate binds the views, shows the student's name and class from
 * PreferenceStore, takes an optional starting date from the intent, and hides both the data and
 * retry panels. It then posts a LoadPresensiRunnable for 500 ms later. fetchPresensi sends the
 * student, class and time-zone ids with tglPresensi, parses the JSON reply and fills the list from
 * every array entry except the last. The last entry fills the header for the selected date.
 * tglPresensi is shared state: each parsed reply overwrites it, and the next request sends it
 * back.
 */
package com.lorririx.sekolah.presensi_kelas;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lorririx.sekolah._viewer.ActivityImageViewer;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import androidx.appcompat.app.AppCompatActivity;

import util.PresensiUtil;

import app.presensi.datepicker.LoadPresensiRunnable;
import app.presensi.datepicker.OpenDatePickerListener;
import app.presensi.datepicker.OpenRekapListener;

import app.presensi.adapter.PresensiKelasAdapter;

import logging.LogUtil;

import api.ApiClient;
import network.ApiService;

import storage.PreferenceStore;

import ui.toast.AppToast;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Call;
import retrofit2.Callback;

import model.PresensiKelasItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPresensiKelas extends AppCompatActivity {
    /**
     * Log tag passed to every LogUtil call in fetchPresensi.
     */
    public String tag = ActivityPresensiKelas.class.getSimpleName();
    /**
     * Self-reference assigned in onCreate and used as the Context for dialogs, Retrofit, colors
     * and intents, so it is null until onCreate has run.
     */
    public ActivityPresensiKelas activity;
    public PreferenceStore prefs;

    public static final int DEFAULT_VALUE = 0;
    public TextView nameView, classView, kaldikLabel, liburLabel, presensiLabel, presensiNoteLabel, catatanLabel;
    public Button recapButton, dateButton, retryButton;
    /**
     * tglPresensi starts empty and is sent as tgl_presensi; the ijin fields hold the selected
     * date's permission details and are read only when the permission icon is clicked, so a later
     * fetch changes what an already-set listener opens.
     */
    public String tglPresensi = "", ijinKeterangan, ijinFoto, ijinJam;
    public RecyclerView recyclerView;
    public PresensiKelasAdapter adapter;
    public ImageView kaldikIcon, ijinImage;
    public LinearLayout kaldikLayout, dataAvailableLayout, noConnectionLayout;

    /**
     * This same list object is handed to the adapter in onCreate and afterwards is only cleared
     * and refilled in place before notifyDataSetChanged.
     */
    public ArrayList<PresensiKelasItem> presensiItems = new ArrayList<>();

    /**
     * Maps an attendance code to a color resource for both presensi labels; any other code returns
     * early, so the labels keep whatever color they had before. The context comes from the
     * activity field, so this needs onCreate to have run.
     */
    public static void applyPresensiColor(ActivityPresensiKelas activity, String presensi) {
        int color;
        switch (presensi) {
            case "A":
                color = R.color.color_presensi_A;
                break;
            case "H":
                color = R.color.color_presensi_H;
                break;
            case "I":
                color = R.color.color_presensi_I;
                break;
            case "S":
                color = R.color.color_presensi_S;
                break;
            case "PM":
                color = R.color.color_presensi_PM;
                break;
            case "TM":
                color = R.color.color_presensi_TM;
                break;
            default:
                return;
        }
        activity.presensiLabel.setTextColor(ContextCompat.getColor(activity.activity, color));
        activity.presensiNoteLabel.setTextColor(ContextCompat.getColor(activity.activity, color));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presensi_kelas);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Presensi Kelas");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        CollapsingToolbarLayout colp_toolbar = findViewById(R.id.colp_toolbar);
        // Both gradient stops are the same login color, so the collapsed toolbar scrim is one flat
        // color.
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor});
        colp_toolbar.setContentScrim(grad);

        activity = this;
        prefs = new PreferenceStore(this);

        nameView = findViewById(R.id.txt_nama);
        classView = findViewById(R.id.txt_kelas);
        nameView.setText(prefs.getString("NamaSiswa"));
        classView.setText(prefs.getString("Kelas"));

        kaldikLayout = findViewById(R.id.lyt_kaldik_hari_ini);
        kaldikIcon = findViewById(R.id.icon_kaldik);
        kaldikLabel = findViewById(R.id.lbl_kaldik_hari_ini);
        liburLabel = findViewById(R.id.lbl_libur_hari_ini);

        recapButton = findViewById(R.id.btn_rekap);

        ConstraintLayout cl = findViewById(R.id.lyt_item);

        ijinImage = findViewById(R.id.img_tanda_ijin);

        dateButton = findViewById(R.id.btn_tgl_presensi);
        presensiLabel = findViewById(R.id.lbl_presensi);
        presensiNoteLabel = findViewById(R.id.lbl_presensi_ket);
        catatanLabel = findViewById(R.id.lbl_catatan);

        adapter = new PresensiKelasAdapter(activity, presensiItems);

        // A span count of 1 lays the entries out in a single column.
        GridLayoutManager llm = new GridLayoutManager(this, 1);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(llm);

        presensiItems.clear();

        recapButton.setOnClickListener(new OpenRekapListener(this));
        dateButton.setOnClickListener(new OpenDatePickerListener(this));

        // Without this extra, tglPresensi stays empty, and the first request sends an empty date.
        if (getIntent().hasExtra("tgl_presensi")) {
            tglPresensi = getIntent().getStringExtra("tgl_presensi");
        }

        dataAvailableLayout = findViewById(R.id.lyt_data_available);
        noConnectionLayout = findViewById(R.id.lyt_no_connection);
        retryButton = findViewById(R.id.btn_coba_lagi);

        // Both panels stay hidden until a response or failure decides which one to show.
        dataAvailableLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.GONE);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying sends the current tglPresensi, which is the server's echoed date if an
                // earlier reply got as far as reading it.
                fetchPresensi();
            }
        });

        // The no-argument Handler posts on this thread's looper, which here is the main thread;
        // the runnable receives this activity after a 500 ms delay.
        new Handler().postDelayed(new LoadPresensiRunnable(this), 500);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow closes the screen, and the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request from ActivityMain statics, preferences and tglPresensi, then shows a
     * blocking dialog and enqueues the call; the callbacks either fill the screen or switch to the
     * retry panel.
     */
    public final void fetchPresensi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_sekolah", ActivityMain.idSekolah);
        params.put("id_siswa", prefs.getString("IDSiswa"));
        params.put("id_kelas", prefs.getString("IDKelas"));
        params.put("zona_waktu", prefs.getString("ZonaWaktu"));
        params.put("tgl_presensi", tglPresensi);

        // The base URL is read from preferences on every call, so each fetch builds its client
        // from the current stored value.
        String urlNodeServer = prefs.getString("URLNodeServer");
        Retrofit retrofit = ApiClient.getClient(activity, urlNodeServer);

        // The dialog is not cancelable, and it is dismissed first thing in both onResponse and
        // onFailure, so every ending of the call closes it.
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);

        Call<String> call = retrofit.create(ApiService.class).getPresensiKelas(params);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                LogUtil.logResponse(tag, activity, response);
                // Retrofit gives a null body for non-success HTTP codes, so those also end on the
                // retry panel.
                String responseData = response.body();
                // A null body shows the retry panel rather than leave both panels at their previous
                // visibility.
                if (responseData == null) {
                    dataAvailableLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                }
                if (responseData != null) {
                    try {
                        JSONObject mainResponse = new JSONObject(responseData);
                        // The date is stored before the array is read, so it stays updated even if
                        // a later key is missing and parsing throws.
                        tglPresensi = mainResponse.getString("tgl_presensi");
                        JSONArray jsonArray = mainResponse.getJSONArray("arr_presensi");

                        presensiItems.clear();
                        // With eight entries, indices 0 to 6 go into the list and index 7 fills
                        // the header. With an empty array the loop does nothing: the header keeps
                        // its old contents, the list is empty and the data panel is still shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String hari, tgl, bln_tahun, presensi, catatan, ijin_jam, ijin_keterangan, ijin_foto,
                                    kaldikKeterangan, kaldikKodeWarna, libur;

                            // the last entry is the selected date; the others fill the list
                            if (i != jsonArray.length() - 1) {
                                hari = obj.getString("hari");
                                tgl = obj.getString("tgl");
                                bln_tahun = obj.getString("bln_tahun");
                                presensi = obj.getString("presensi");
                                catatan = obj.getString("catatan");
                                ijin_jam = obj.getString("ijin_jam");
                                ijin_keterangan = obj.getString("ijin_keterangan");
                                ijin_foto = obj.getString("ijin_foto");
                                kaldikKeterangan = obj.getString("kaldik_keterangan");
                                kaldikKodeWarna = obj.getString("kaldik_kode_warna");
                                libur = obj.getString("libur");

                                presensiItems.add(new PresensiKelasItem(hari, tgl, bln_tahun, presensi, catatan,
                                        ijin_jam, ijin_keterangan, ijin_foto, kaldikKeterangan, kaldikKodeWarna, libur));

                            } else {
                                dateButton.setText(obj.getString("hari") + ", " + obj.getString("tgl") + " " + obj.getString("bln_tahun"));
                                presensiLabel.setText(obj.getString("presensi"));
                                presensiNoteLabel.setText(PresensiUtil.getKeterangan(obj.getString("presensi")));
                                catatanLabel.setText(obj.getString("catatan"));
                                // The permission details go into fields so the click listener
                                // below can read them later.
                                ijinJam = obj.getString("ijin_jam");
                                ijinKeterangan = obj.getString("ijin_keterangan");
                                ijinFoto = obj.getString("ijin_foto");
                                kaldikKeterangan = obj.getString("kaldik_keterangan");
                                kaldikKodeWarna = obj.getString("kaldik_kode_warna");

                                // On a class holiday the label text becomes L and Libur in red;
                                // otherwise the raw presensi code stays as the label text.
                                if (obj.getString("libur").equals("Y")) {
                                    presensiLabel.setText("L");
                                    presensiNoteLabel.setText("Libur");
                                    presensiLabel.setTextColor(ContextCompat.getColor(activity, R.color.red_500));
                                    presensiNoteLabel.setTextColor(ContextCompat.getColor(activity, R.color.red_500));
                                    liburLabel.setTextColor(activity.getResources().getColor(R.color.red_500));
                                    liburLabel.setText("Kelas Libur");
                                } else {
                                    liburLabel.setTextColor(activity.getResources().getColor(R.color.green_500));
                                    liburLabel.setText("Kelas Masuk");
                                }

                                // This runs after the holiday branch, so a known presensi code
                                // replaces the red holiday color, and only an unknown code leaves
                                // the labels red.
                                applyPresensiColor(ActivityPresensiKelas.this, obj.getString("presensi"));

                                // An empty calendar note hides the whole row. Otherwise the color
                                // code is parsed, and if Color.parseColor throws on an
                                // unrecognized format, the text and icon keep their previous tint.
                                if (kaldikKeterangan.equals("")) {
                                    kaldikLayout.setVisibility(View.GONE);
                                } else {
                                    kaldikLayout.setVisibility(View.VISIBLE);
                                    kaldikLabel.setText(kaldikKeterangan);
                                    try {
                                        kaldikLabel.setTextColor(Color.parseColor(kaldikKodeWarna));
                                        kaldikIcon.setColorFilter(Color.parseColor(kaldikKodeWarna));
                                    } catch (Exception ignored) {
                                    }
                                }

                                if (obj.getString("catatan").equals("")) {
                                    catatanLabel.setVisibility(View.GONE);
                                } else {
                                    catatanLabel.setVisibility(View.VISIBLE);
                                    catatanLabel.setText(obj.getString("catatan"));
                                }

                                // org.json's getString turns a JSON null into the text null, and
                                // that case hides the icon; any other value, even an empty string,
                                // shows it and wires the viewer.
                                if (ijinKeterangan.equals("null")) {
                                    ijinImage.setVisibility(View.GONE);
                                } else {
                                    ijinImage.setVisibility(View.VISIBLE);
                                    ijinImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View view) {
                                            try {
                                                Intent intent = new Intent(activity, ActivityImageViewer.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("title_image", "Surat Ijin");
                                                intent.putExtra("desc_image", ijinKeterangan);
                                                intent.putExtra("tgl_image", ijinJam);
                                                intent.putExtra("url_image", ijinFoto);
                                                activity.startActivity(intent);
                                            } catch (Exception e) {
                                                AppToast.createError(Toast.LENGTH_SHORT, activity, "Load Image Gagal").show();
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        // The list shows the server's order reversed: entries A, B, C followed by
                        // the header entry are displayed as C, B, A.
                        Collections.reverse(presensiItems);
                        adapter.notifyDataSetChanged();
                        dataAvailableLayout.setVisibility(View.VISIBLE);
                        noConnectionLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        LogUtil.logJsonError(tag, activity, e);
                        dataAvailableLayout.setVisibility(View.GONE);
                        noConnectionLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public final void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                dataAvailableLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                LogUtil.logFailure(tag, activity, t);
            }
        });
    }
}
