/*
 * Shows the logged-in student's weekly lesson timetable as seven day tabs under a collapsing
 * toolbar. onCreate fills the name and class labels from PreferenceStore. Half a second later it
 * sends the API key with the class, student and time-zone values to the node server URL stored in
 * preferences, and hands the activity and a progress dialog to JadwalCallback. setupDayPages
 * builds the Monday-to-Sunday pages and relies on adapter, viewPager and tabLayout, which onCreate
 * assigns.
 */
package com.lorririx.sekolah.jadwal;

import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import app.schedule.fragment.ScheduleMapelFragment;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import api.JadwalResponse;

import schedulecallback.JadwalCallback;

import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Retrofit;

import pager.TabPagerAdapter;

import app.schedule.model.EkstraSchedule;
import app.schedule.model.MapelSchedule;

public class ActivityJadwal extends AppCompatActivity {

    public ActivityJadwal activity;
    public PreferenceStore prefs;
    public TextView namaText;
    public TextView kelasText;
    public ViewPager viewPager;
    public String logTag = "ActivityJadwalMapel";
    public TabPagerAdapter adapter;
    public TabLayout tabLayout;
    /**
     * Static, so these lists belong to the class rather than to one screen and keep their contents
     * across instances until something clears them.
     */
    public static ArrayList<MapelSchedule> jadwalList = new ArrayList<>();
    public static ArrayList<EkstraSchedule> jadwalHarian = new ArrayList<>();

    /**
     * Keeps the tab strip and the pager on the same page: setScrollPosition moves the indicator
     * and the selected text, and setCurrentItem switches the page; value runs from 0 (Senin) to 6
     * (Minggu).
     */
    public final void selectTab(int value) {
        tabLayout.setScrollPosition(value, 0f, true, true);
        viewPager.setCurrentItem(value);
    }

    /**
     * The View parameter matches the signature an XML android:onClick handler needs; it is
     * ignored.
     */
    public void akhiri_page(View view) {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MaterialToolbar appBarBox = findViewById(R.id.toolbar);
        appBarBox.setTitle("Jadwal");
        setSupportActionBar(appBarBox);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.colp_toolbar);
        // Both colors are the same, so the collapsed-toolbar scrim is a flat fill whatever the
        // orientation.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[] {
                        ActivityMain.loginBackgroundColor,
                        ActivityMain.loginBackgroundColor
                });
        collapsingToolbarLayout.setContentScrim(gradient);


        activity = this;
        prefs = new PreferenceStore(this);
        namaText = findViewById(R.id.txt_nama);
        kelasText = findViewById(R.id.txt_kelas);
        namaText.setText(prefs.getString("NamaSiswa"));
        kelasText.setText(prefs.getString("Kelas"));
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        Handler handler = new Handler();
        // Posted 500 ms later on this thread's looper, so it runs after onCreate returns; it reads
        // prefs and activity, which must already be assigned above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> credential = new HashMap<>();
                credential.put("api_key", ActivityMain.getEncryptedApiKey());
                credential.put("id_kelas", prefs.getString("IDKelas"));
                credential.put("id_siswa", prefs.getString("IDSiswa"));
                credential.put("zona_waktu", prefs.getString("ZonaWaktu"));
                // run on nodeServer
                String URLNodeServer = prefs.getString("URLNodeServer");
                Retrofit nodeClient = ApiClient.getClient(activity, URLNodeServer);
                // Both indeterminate and cancelable are false, so the user cannot dismiss this
                // dialog; nothing here closes it, and it goes to JadwalCallback.
                ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);
                JadwalResponse jadwalResponse = nodeClient.create(JadwalResponse.class);
                jadwalResponse.getJadwal(credential).enqueue(new JadwalCallback(ActivityJadwal.this, progressDialog));
            }
        }, 500);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Membuat tab header untuk setiap hari (Senin - Minggu)
     * dan memilih tab sesuai hari yang dipilih
     */
    public final void setupDayPages(Integer selectedDay) {
        // Days are numbered Sunday=1 to Saturday=7; selectedDay is unboxed in each comparison, so
        // null throws NullPointerException.
        boolean isSelectedMinggu = selectedDay == 1;
        boolean isSelectedSenin = selectedDay == 2;
        boolean isSelectedSelasa = selectedDay == 3;
        boolean isSelectedRabu = selectedDay == 4;
        boolean isSelectedKamis = selectedDay == 5;
        boolean isSelectedJumat = selectedDay == 6;
        boolean isSelectedSabtu = selectedDay == 7;

        // Pages go in Monday first, so the index is the day number minus 2, except Sunday (1),
        // which is last at index 6.
        adapter.addFragment(new ScheduleMapelFragment(2, isSelectedSenin), "Senin");
        adapter.addFragment(new ScheduleMapelFragment(3, isSelectedSelasa), "Selasa");
        adapter.addFragment(new ScheduleMapelFragment(4, isSelectedRabu), "Rabu");
        adapter.addFragment(new ScheduleMapelFragment(5, isSelectedKamis), "Kamis");
        adapter.addFragment(new ScheduleMapelFragment(6, isSelectedJumat), "Jum'at");
        adapter.addFragment(new ScheduleMapelFragment(7, isSelectedSabtu), "Sabtu");
        adapter.addFragment(new ScheduleMapelFragment(1, isSelectedMinggu), "Minggu");
        // A limit of 7 exceeds the six other pages, so no day fragment is destroyed when swiped
        // away.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Maps the day number to a tab index, e.g. 3 (Selasa) selects tab 1 and 1 (Minggu) selects
        // tab 6; a value outside 1..7 selects nothing and the pager stays on Senin.
        if (selectedDay == 2) {selectTab(0);}
        if (selectedDay == 3) {selectTab(1);}
        if (selectedDay == 4) {selectTab(2);}
        if (selectedDay == 5) {selectTab(3);}
        if (selectedDay == 6) {selectTab(4);}
        if (selectedDay == 7) {selectTab(5);}
        if (selectedDay == 1) {selectTab(6);}
    }
}
