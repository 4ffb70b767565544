/*
 * Shows a student's point records as five tabs. Each tab is a PointsFragment given a period key
 * and a boolean flag; all five are held by a TabPagerAdapter and linked to the TabLayout. Name and
 * class come from PreferenceStore, the third tab is selected at start, and the static dataId is
 * taken from the launching intent.
 */
package com.lorririx.sekolah.catatan_poin;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import androidx.appcompat.app.AppCompatActivity;

import storage.PreferenceStore;

import pager.TabPagerAdapter;
import app.attendance.PointsFragment;

public class ActivityCatatanPoin extends AppCompatActivity {

    public PreferenceStore prefs;
    public TextView txtNama;
    public TextView txtKelas;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    public static String dataId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catatan_poin);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Catatan Poin");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.colp_toolbar);
        collapsingToolbar.setContentScrim(new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor}));

        prefs = new PreferenceStore(this);

        txtNama = findViewById(R.id.txt_nama);
        txtKelas = findViewById(R.id.txt_kelas);

        txtNama.setText(prefs.getString("NamaSiswa"));
        txtKelas.setText(prefs.getString("Kelas"));

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // Tab order follows addFragment order. The trailing numbers are the page indexes that
        // setScrollPosition and setCurrentItem refer to below.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new PointsFragment("bulan_lalu", false),"Bulan Lalu"); // 0
        pagerAdapter.addFragment(new PointsFragment("bulan_ini", false),"Bulan Ini"); // 1
        // This is the only tab built with true, and it is the one selected at start.
        pagerAdapter.addFragment(new PointsFragment("selama_kbm", true),"Selama KBM"); // 2
        pagerAdapter.addFragment(new PointsFragment("periode_kbm", false),"Periode KBM"); // 3
        pagerAdapter.addFragment(new PointsFragment("rentang_tgl", false),"Rentang Tanggal"); // 4

        // With five pages, any limit of 4 or more keeps every fragment alive while swiping, so
        // none is rebuilt.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The tab strip position and the pager item both use index 2, Selama KBM. Both must change
        // together if the tabs are reordered.
        tabLayout.setScrollPosition(2, 0f, true, true);
        viewPager.setCurrentItem(2);

        // hasExtra checks for the key itself, so dataId is "" whenever id_data is absent. dataId
        // is static and shared across instances.
        if(getIntent().hasExtra("id_data")) dataId = getIntent().getStringExtra("id_data");
        else dataId = "";

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

}
