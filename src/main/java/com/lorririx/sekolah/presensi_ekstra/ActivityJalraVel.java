/*
 * Shows a student's extracurricular attendance for one day and lets the user pick another day or
 * open the recap. onCreate fills the header from PreferenceStore and wires the date and recap
 * buttons to their listeners. It then settles tglPresensi from the intent or the saved state and
 * calls loadPresensi half a second later. loadPresensi sends the student, school, time zone and
 * date to the server stored in the preferences and passes the reply, together with a progress
 * dialog, to JalraVelCallback. The pager and tab fields are only looked up here, and no adapter is
 * attached to them in this class.
 */
package com.lorririx.sekolah.presensi_ekstra;

import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import androidx.appcompat.app.AppCompatActivity;

import api.PresenceApi;
import api.ApiClient;

import storage.PreferenceStore;

import pager.TabPagerAdapter;

import java.util.HashMap;

import retrofit2.Retrofit;

import jalravel.picker.DatePickerClickListener;
import jalravel.JalraVelCallback;
import jalravel.RekapClickListener;

public class ActivityJalraVel extends AppCompatActivity {
    public String tag = "ActivityJalraVel";

    public TextView nameView, classView;
    public Button dateButton, rekapButton;

    public PreferenceStore prefs;
    /**
     * Points at this instance, and loadPresensi takes its Context for the client and the dialog
     * from here.
     */
    public ActivityJalraVel activity;

    /**
     * Set from the intent's "tgl_presensi", then from each answer and the picked day; sent to the server.
     */
    public String tglPresensi = "";

    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presensi_ekstra);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Presensi Ekstra");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.colp_toolbar);
        // The scrim is what the collapsing toolbar shows once collapsed, and both gradient stops
        // use the same colour.
        collapsingToolbar.setContentScrim(new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor}));



        activity = this;
        prefs = new PreferenceStore(this);
        nameView = findViewById(R.id.txt_nama);
        classView = findViewById(R.id.txt_kelas);
        nameView.setText(prefs.getString("NamaSiswa"));
        classView.setText(prefs.getString("Kelas"));

        dateButton = findViewById(R.id.btn_tgl_presensi);
        rekapButton = findViewById(R.id.btn_rekap);

        // Get TabLayout object
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        dateButton.setOnClickListener(new DatePickerClickListener(this));
        rekapButton.setOnClickListener(new RekapClickListener(this));

        // Without this extra, tglPresensi keeps its initial "".
        if (getIntent().hasExtra("tgl_presensi")) {
            tglPresensi = getIntent().getStringExtra("tgl_presensi");
        }
        // The saved state is read after the intent, so after a rotation the day shown before wins
        // over the day the screen was started with.
        if (savedInstanceState != null) {
            tglPresensi = savedInstanceState.getString("tgl_presensi");
        }

        // The request waits 500 ms on the main thread, after onCreate has returned, when
        // tglPresensi already holds its final value.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityJalraVel.loadPresensi(activity);
            }
        }, 500L);
    }

    /** The shown day outlives a turn of the phone. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read back in onCreate.
        outState.putString("tgl_presensi", tglPresensi);
    }

    // Requests the extracurricular attendance data for the selected date from the server
    public static void loadPresensi(ActivityJalraVel ekstra) {
        // Every request value is a String, and the student id, time zone and server URL all come
        // from the stored preferences.
        HashMap<String, String> map = new HashMap<>();
        map.put("api_key", ActivityMain.getEncryptedApiKey());
        map.put("id_sekolah", ActivityMain.idSekolah);
        map.put("id_siswa", ekstra.prefs.getString("IDSiswa"));
        map.put("zona_waktu", ekstra.prefs.getString("ZonaWaktu"));
        map.put("tgl_presensi", ekstra.tglPresensi);
        // The Retrofit base URL is taken from the stored preference and not from a constant.
        String url = ekstra.prefs.getString("URLNodeServer");
        Retrofit retrofit = ApiClient.getClient(ekstra.activity, url);
        // The dialog cannot be cancelled by Back or by a touch outside, and it is handed to
        // JalraVelCallback, the only other holder of it.
        ProgressDialog dialog = ProgressDialog.show(ekstra.activity, "", "Loading ... ", false, false);
        // enqueue runs the call asynchronously, and its result is delivered to JalraVelCallback.
        retrofit.create(PresenceApi.class).getJalraVel(map).enqueue(new JalraVelCallback(ekstra, dialog));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, and every item still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
