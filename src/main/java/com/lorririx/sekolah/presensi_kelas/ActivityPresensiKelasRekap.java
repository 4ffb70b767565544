/*
 * Shows an attendance recap screen made of five tabs, each a RekapTab built from a period key and
 * a boolean flag and hosted in a ViewPager through TabPagerAdapter. The header shows the student's
 * name and class from PreferenceStore, and the screen opens on the third tab. The home arrow
 * finishes the activity.
 */
package com.lorririx.sekolah.presensi_kelas;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import androidx.appcompat.app.AppCompatActivity;

import storage.PreferenceStore;

import rekap.RekapTab;

import pager.TabPagerAdapter;

public class ActivityPresensiKelasRekap extends AppCompatActivity {

    public PreferenceStore prefs;

    public TextView nameView, classView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presensi_kelas_rekap);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Rekap Presensi Kelas");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor});
        // Both gradient stops use the same login color, so the toolbar background is one flat
        // color.
        toolbar.setBackground(grad);

        prefs = new PreferenceStore(this);

        nameView = findViewById(R.id.txt_nama);
        classView = findViewById(R.id.txt_kelas);
        nameView.setText(prefs.getString("NamaSiswa"));
        classView.setText(prefs.getString("Kelas"));

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Tabs are added in display order, and their titles come from the second argument; only
        // the selama_kbm tab gets TRUE as its flag.
        pagerAdapter.addFragment(new RekapTab("bulan_lalu", Boolean.FALSE), "Bulan Lalu");
        pagerAdapter.addFragment(new RekapTab("bulan_ini", Boolean.FALSE), "Bulan Ini");
        pagerAdapter.addFragment(new RekapTab("selama_kbm", Boolean.TRUE), "Selama KBM");
        pagerAdapter.addFragment(new RekapTab("periode_kbm", Boolean.FALSE), "Periode KBM");
        pagerAdapter.addFragment(new RekapTab("rentang_tgl", Boolean.FALSE), "Rentang Tanggal");
        // A limit of 5 covers the four other pages on either side, so all five fragments stay
        // alive while swiping instead of being recreated.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Index 2 is the Selama KBM tab. Both the tab indicator and the pager are moved there, so
        // the screen opens on that period.
        tabLayout.setScrollPosition(2, 0f, true, true);
        viewPager.setCurrentItem(2);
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
}
