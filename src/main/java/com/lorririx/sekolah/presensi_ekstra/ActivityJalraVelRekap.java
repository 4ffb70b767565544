/*
 * Shows the extracurricular attendance recap as tabs, with one ZalraRexRecapFragment for each
 * entry of ActivityMain's static menu arrays. onCreate fills the header from PreferenceStore and
 * builds the pager from those arrays. It then binds the pager to the ViewPager and TabLayout and
 * selects the tab marked active.
 */
package com.lorririx.sekolah.presensi_ekstra;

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

import pager.TabPagerAdapter;

import app.zalrarex.ZalraRexRecapFragment;

public class ActivityJalraVelRekap extends AppCompatActivity {
    public TextView nameView, classView;

    public PreferenceStore prefs;
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presensi_ekstra_rekap);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Rekap Presensi Ekstra");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Equal gradient stops give a solid toolbar in the login colour.
        toolbar.setBackground(new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor}));

        prefs = new PreferenceStore(this);
        nameView = findViewById(R.id.txt_nama);
        classView = findViewById(R.id.txt_kelas);
        nameView.setText(prefs.getString("NamaSiswa"));
        classView.setText(prefs.getString("Kelas"));

        // Get TabLayout object
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // Creating TabPagerAdapter adapter
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Add fragments to tabs and set tabs menu ...
        int activeMenu = 0;
        // The loop length comes from ppdbMenuLabels, while nilaiMenuKeys, presensiMenuKeys and
        // presensiMenuLabels are read at the same index, so each must be at least that long.
        for (int i = 0; i < ActivityMain.ppdbMenuLabels.length; i++) {
            Boolean activeTab = false;
            // The active tab is taken from nilaiMenuKeys and the last "Y" wins: {"Y","N","Y"}
            // gives activeMenu 2, and no "Y" leaves it at 0.
            if (ActivityMain.nilaiMenuKeys[i].equals("Y")) {
                activeTab = true;
                activeMenu = i;
            }

            // Each fragment receives the presensi key and label, while the tab title comes from
            // ppdbMenuLabels.
            pagerAdapter.addFragment(new ZalraRexRecapFragment(ActivityMain.presensiMenuKeys[i], ActivityMain.presensiMenuLabels[i], activeTab), ActivityMain.ppdbMenuLabels[i]);
        }

        // The pager is bound here without checking the tab count, and the limit keeps every tab's
        // fragment alive.
        viewPager.setOffscreenPageLimit(ActivityMain.ppdbMenuLabels.length);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The tab strip and the page are moved to the same index so they agree.
        tabLayout.setScrollPosition(activeMenu, 0.0f, true, true);
        viewPager.setCurrentItem(activeMenu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, and all items still go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
