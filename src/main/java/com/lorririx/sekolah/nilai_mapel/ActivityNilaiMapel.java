/*
 * Shows a student's subject grades as swipeable tabs, with one GradeListFragment for each entry of
 * the static menu arrays in ActivityMain. onCreate fills the header with the student's name and
 * class from PreferenceStore and builds the pager adapter from those arrays. It then binds the
 * ViewPager and TabLayout and opens the tab flagged as active. The toolbar's Up arrow closes the
 * screen.
 */
package com.lorririx.sekolah.nilai_mapel;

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

import ui.grades.GradeListFragment;

public class ActivityNilaiMapel extends AppCompatActivity {
    public TextView nameView, classView;

    public PreferenceStore prefs;
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_mapel);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Nilai Mapel");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Both gradient stops use the same colour, so the toolbar gets a flat fill of
        // ActivityMain.loginBackgroundColor.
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
        // The loop length comes from ppdbMenuLabels, but nilaiMenuKeys and ppdbMenuKeys are read
        // at the same index, so both must be at least that long.
        for (int i = 0; i < ActivityMain.ppdbMenuLabels.length; i++) {
            Boolean activeTab = false;
            // Each "Y" overwrites activeMenu, so the last flagged tab wins: keys {"N","Y","Y"}
            // give activeMenu 2, and with no "Y" it stays 0.
            if (ActivityMain.nilaiMenuKeys[i].equals("Y")) {
                activeTab = true;
                activeMenu = i;
            }

            pagerAdapter.addFragment(new GradeListFragment(ActivityMain.ppdbMenuKeys[i], activeTab), ActivityMain.ppdbMenuLabels[i]);
        }

        // With empty menu arrays no adapter is attached and the tab strip stays empty.
        if (pagerAdapter.getCount() > 0) {
            // A limit equal to the tab count keeps every fragment alive while swiping instead of
            // rebuilding it.
            viewPager.setOffscreenPageLimit(ActivityMain.ppdbMenuLabels.length);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // The tab strip and the pager are moved separately to the same index so they show the
            // same tab.
            tabLayout.setScrollPosition(activeMenu, 0.0f, true, true);
            viewPager.setCurrentItem(activeMenu);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled here, and every item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
