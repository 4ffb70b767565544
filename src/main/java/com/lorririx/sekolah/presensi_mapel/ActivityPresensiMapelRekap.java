/*
 * onCreate builds one PresensiRekapFragment per period from four parallel static arrays of
 * ActivityMain. It adds the fragments to a TabPagerAdapter titled by ppdbMenuLabels and selects
 * the last period whose flag is "Y". The activity itself loads nothing; an active fragment loads
 * through its own autoRefresh.
 */
package com.lorririx.sekolah.presensi_mapel;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import app.ui.presensi.PresensiRekapFragment;
import pager.TabPagerAdapter;
import storage.PreferenceStore;

/**
 * Subject attendance recap, one tab per KBM period (built like ActivityJalraVelRekap). It opens on
 * the last active period.
 */
public class ActivityPresensiMapelRekap extends AppCompatActivity {
    public TextView nameView, classView;

    public PreferenceStore prefs;
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presensi_mapel_rekap);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Rekap Presensi Mapel");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar takes the same solid loginBackgroundColor as the daily screen's scrim.
        toolbar.setBackground(new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor}));

        prefs = new PreferenceStore(this);
        nameView = findViewById(R.id.txt_nama);
        classView = findViewById(R.id.txt_kelas);
        nameView.setText(prefs.getString("NamaSiswa"));
        classView.setText(prefs.getString("Kelas"));

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Period i: title ppdbMenuLabels[i], dates presensiMenuKeys[i] to presensiMenuLabels[i];
        // an active period (nilaiMenuKeys[i] "Y") loads by itself, and the last one is shown first.
        int activeMenu = 0;
        // The loop runs over ppdbMenuLabels, so nilaiMenuKeys, presensiMenuKeys and
        // presensiMenuLabels must be at least as long. Example: the flags N, Y, Y, N give
        // activeMenu 2, and with no "Y" the screen opens on tab 0.
        for (int i = 0; i < ActivityMain.ppdbMenuLabels.length; i++) {
            Boolean activeTab = ActivityMain.nilaiMenuKeys[i].equals("Y");
            if (activeTab) {
                activeMenu = i;
            }
            pagerAdapter.addFragment(new PresensiRekapFragment(ActivityMain.presensiMenuKeys[i], ActivityMain.presensiMenuLabels[i], activeTab), ActivityMain.ppdbMenuLabels[i]);
        }

        // A limit equal to the tab count keeps every page alive. Each fragment is therefore
        // created once, and every active period loads when the pager first builds it, not when its
        // tab is opened.
        viewPager.setOffscreenPageLimit(ActivityMain.ppdbMenuLabels.length);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Both the tab strip and the pager are moved, so the indicator and the shown page agree
        // from the start.
        tabLayout.setScrollPosition(activeMenu, 0.0f, true, true);
        viewPager.setCurrentItem(activeMenu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // The home item finishes the screen, then the superclass result is returned.
        return super.onOptionsItemSelected(item);
    }
}
