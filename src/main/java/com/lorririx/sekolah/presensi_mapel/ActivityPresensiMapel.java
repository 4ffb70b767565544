/*
 * onCreate builds the screen and, half a second later, calls the static loadPresensi. That method
 * sends tglPresensi with the student's stored ids to the node server and hands the answer and its
 * progress dialog to PresensiMapelCallback. The date picker button and the recap button are wired
 * here, and the recap screen opens as a new activity. tglPresensi is the state these pieces share,
 * and it survives recreation through onSaveInstanceState.
 */
package com.lorririx.sekolah.presensi_mapel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import java.util.HashMap;

import api.ApiClient;
import app.presensi.DatePickerClickListener;
import app.presensi.PresensiMapelCallback;
import network.ApiService;
import pager.TabPagerAdapter;
import retrofit2.Retrofit;
import storage.PreferenceStore;

/**
 * Subject attendance around one date: one tab per day with that day's lessons, a date picker and a
 * recap button. Built like ActivityJalraVel.
 */
public class ActivityPresensiMapel extends AppCompatActivity {
    public String tag = "ActivityPresensiMapel";

    public TextView nameView, classView;
    public Button dateButton, rekapButton;

    public PreferenceStore prefs;
    public ActivityPresensiMapel activity;

    /** "" until the intent or an answer gives a date (yyyy-MM-dd); sent with every request. */
    public String tglPresensi = "";

    /**
     * pagerAdapter is not created in onCreate; viewPager and tabLayout are only looked up here.
     */
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presensi_mapel);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Presensi Mapel");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.colp_toolbar);
        // Both gradient stops are the same colour, so the scrim is a solid fill of
        // loginBackgroundColor, the colour taken from the logo.
        collapsingToolbar.setContentScrim(new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor}));

        // The activity field lets the anonymous listener and the static loadPresensi reach this
        // instance.
        activity = this;
        prefs = new PreferenceStore(this);
        nameView = findViewById(R.id.txt_nama);
        classView = findViewById(R.id.txt_kelas);
        nameView.setText(prefs.getString("NamaSiswa"));
        classView.setText(prefs.getString("Kelas"));

        dateButton = findViewById(R.id.btn_tgl_presensi);
        rekapButton = findViewById(R.id.btn_rekap);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        dateButton.setOnClickListener(new DatePickerClickListener(this));
        rekapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, ActivityPresensiMapelRekap.class));
            }
        });

        // The intent's date is read first and a saved state overrides it, so after a rotation the
        // day last shown wins over the one the screen was opened with.
        if (getIntent().hasExtra("tgl_presensi")) {
            tglPresensi = getIntent().getStringExtra("tgl_presensi");
        }
        if (savedInstanceState != null) {
            tglPresensi = savedInstanceState.getString("tgl_presensi");
        }

        // The Handler is created on the main thread, so loadPresensi runs there and can show its
        // progress dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityPresensiMapel.loadPresensi(activity);
            }
        }, 500L);
    }

    /** The shown day outlives a turn of the phone. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tgl_presensi", tglPresensi);
    }

    /** Asks the node server for the lessons of the days around tglPresensi. */
    public static void loadPresensi(ActivityPresensiMapel mapel) {
        // Every value except api_key and tgl_presensi comes from preferences or from
        // ActivityMain's static idSekolah; a date that was never set goes out empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("api_key", ActivityMain.getEncryptedApiKey());
        map.put("id_sekolah", ActivityMain.idSekolah);
        map.put("id_siswa", mapel.prefs.getString("IDSiswa"));
        map.put("id_kelas", mapel.prefs.getString("IDKelas"));
        map.put("zona_waktu", mapel.prefs.getString("ZonaWaktu"));
        map.put("tgl_presensi", mapel.tglPresensi);
        // The client is built for the stored URLNodeServer, which GateCallback saves.
        Retrofit retrofit = ApiClient.getClient(mapel.activity, mapel.prefs.getString("URLNodeServer"));
        // Not cancelable; the callback dismisses it.
        ProgressDialog dialog = ProgressDialog.show(mapel.activity, "", "Loading ... ", false, false);
        // The request is asynchronous: loadPresensi returns at once, and results reach this screen
        // only through PresensiMapelCallback.
        retrofit.create(ApiService.class).getPresensiMapel(map).enqueue(new PresensiMapelCallback(mapel, dialog));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // The home item finishes the screen and still falls through to the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }
}
