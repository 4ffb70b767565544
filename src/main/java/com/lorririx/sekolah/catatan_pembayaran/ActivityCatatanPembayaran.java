/*
 * Shows a student's payment notes in two lists: paid (sudah) and unpaid (belum). Each list has its
 * own PaymentNoteAdapter built over a list field. onCreate binds the views, fills in name and
 * class from PreferenceStore, hides both the data panel and the no-connection panel, and posts a
 * LoadDelayRunnable to run 500 ms later. loadPayments is static and takes the activity. It builds
 * the request from that activity's prefs, opens a blocking progress dialog, and passes both the
 * activity and the dialog to PaymentNotesResponseHandler. The fields are public, and the activity
 * itself is handed to the retry listener, the runnable and the response handler.
 */
package com.lorririx.sekolah.catatan_pembayaran;

import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import api.PaymentNotesApi;

import storage.PreferenceStore;

import app.adapter2.PaymentNoteAdapter;
import app.listener.LoadDelayRunnable;
import app.listener.PaymentNotesResponseHandler;
import app.listener.RetryClickListener;
import payment.PaymentItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityCatatanPembayaran extends AppCompatActivity {

    /**
     * Set to this in onCreate. loadPayments uses it as the Context for the client and the dialog,
     * so loadPayments must not run before onCreate has set it.
     */
    public ActivityCatatanPembayaran activity;
    public PreferenceStore prefs;

    public String tag = "ActivityCatatanPembayaran";
    public TextView lblNoDataBelum;
    public TextView lblNoDataSudah;
    public TextView txtNama;
    public TextView txtKelas;

    public TextView txtNominalSudah;
    public TextView txtJumlahSudah;
    public RecyclerView recyclerSudah;
    public PaymentNoteAdapter adapterSudah;
    /**
     * Item list handed to adapterSudah when the adapter is constructed in onCreate.
     */
    public ArrayList<PaymentItem> listSudah = new ArrayList<>();

    public TextView txtNominalBelum;
    public TextView txtJumlahBelum;
    public TextView lblKetBayar;
    public RecyclerView recyclerBelum;
    public PaymentNoteAdapter adapterBelum;
    public ArrayList<PaymentItem> listBelum = new ArrayList<>();

    /**
     * Static, so it is shared by every instance of this activity and keeps whatever value the
     * latest onCreate stored.
     */
    public static String dataId = "";

    public LinearLayout layoutDataAvailable;
    public LinearLayout layoutNoConnection;
    public Button btnCobaLagi;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catatan_pembayaran);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Catatan Pembayaran");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.colp_toolbar);
        collapsingToolbar.setContentScrim(new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor}));

        activity = this;
        prefs = new PreferenceStore(activity);

        lblNoDataBelum = findViewById(R.id.lbl_no_data_blm);
        lblNoDataSudah = findViewById(R.id.lbl_no_data_sdh);
        txtNama = findViewById(R.id.txt_nama);
        txtKelas = findViewById(R.id.txt_kelas);

        txtNama.setText(prefs.getString("NamaSiswa"));
        txtKelas.setText(prefs.getString("Kelas"));

        txtNominalSudah = findViewById(R.id.txt_nominal_sdh);
        txtJumlahSudah = findViewById(R.id.txt_jumlah_sdh);

        adapterSudah = new PaymentNoteAdapter(activity,listSudah);
        RecyclerView.LayoutManager rvLayoutManagerSudah = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerSudah =  findViewById(R.id.recyclerView_sdh);
        recyclerSudah.setNestedScrollingEnabled(false);
        recyclerSudah.setAdapter(adapterSudah);
        recyclerSudah.setLayoutManager(rvLayoutManagerSudah);
        listSudah.clear();

        txtNominalBelum = findViewById(R.id.txt_nominal_blm);
        txtJumlahBelum = findViewById(R.id.txt_jumlah_blm);

        lblKetBayar = findViewById(R.id.lbl_ket_bayar);

        adapterBelum = new PaymentNoteAdapter(activity,listBelum);
        RecyclerView.LayoutManager rvLayoutManagerBelum = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerBelum =  findViewById(R.id.recyclerView_blm);
        recyclerBelum.setNestedScrollingEnabled(false);
        recyclerBelum.setAdapter(adapterBelum);
        recyclerBelum.setLayoutManager(rvLayoutManagerBelum);
        listBelum.clear();

        layoutDataAvailable = findViewById(R.id.lyt_data_available);
        // Both panels start hidden, so until a load result arrives the screen shows neither data
        // nor the retry button.
        layoutDataAvailable.setVisibility(View.GONE);
        layoutNoConnection = findViewById(R.id.lyt_no_connection);
        layoutNoConnection.setVisibility(View.GONE);

        btnCobaLagi = findViewById(R.id.btn_coba_lagi);
        btnCobaLagi.setOnClickListener(new RetryClickListener(this));

        // Inisialisasi Handler dan Runnable
        Handler handler = new Handler();
        Runnable runnable = new LoadDelayRunnable(this);
        // Handler() binds to the current (main) thread's looper, so the runnable runs only after
        // onCreate has returned and every field above, including dataId, has been set.
        handler.postDelayed(runnable, 500);

        // If extras exist but have no id_data key, getStringExtra returns null, so dataId can be
        // null here. It is "" only when the intent carries no extras at all.
        if(getIntent().getExtras() != null) dataId = getIntent().getStringExtra("id_data");
        else dataId = "";

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen. The call still falls through to super, and its result
        // is what gets returned.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Precondition: the given activity has already run onCreate, because prefs and
     * activity.activity are read here. Each call opens a new dialog with indeterminate false and
     * cancelable false, so the user cannot dismiss it.
     */
    public static void loadPayments(ActivityCatatanPembayaran activity) {

        HashMap<String, String> data = new HashMap<>();
        data.put("api_key", ActivityMain.getEncryptedApiKey());
        data.put("id_siswa",activity.prefs.getString("IDSiswa"));
        data.put("zona_waktu",activity.prefs.getString("ZonaWaktu"));

        // The hostname is read from preferences on every call, so a changed URLNodeServer takes
        // effect on the next load.
        String hostname = activity.prefs.getString("URLNodeServer");
        PaymentNotesApi apiService = ApiClient.getClient(activity.activity, hostname).create(PaymentNotesApi.class);
        final ProgressDialog progressDialog = ProgressDialog.show(activity.activity, "", "Loading ... ", false, false);
        // enqueue sends the request asynchronously and returns at once. The reply goes to
        // PaymentNotesResponseHandler, which holds the activity and the still-open dialog.
        apiService.getPaymentNotes(data).enqueue(new PaymentNotesResponseHandler(activity, progressDialog));

    }

}
