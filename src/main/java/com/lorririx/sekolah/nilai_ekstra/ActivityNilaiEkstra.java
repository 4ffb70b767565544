/*
 * Shows extracurricular grades as one tab per entry of the menu arrays held statically in
 * ActivityMain, with the student's name and class from PreferenceStore above them. onCreate builds
 * a NilaiEkstraFragment for each entry, then attaches the pager and tabs and opens the marked tab.
 */
package com.lorririx.sekolah.nilai_ekstra;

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

import app.grade.NilaiEkstraFragment;

import pager.TabPagerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import storage.PreferenceStore;

public class ActivityNilaiEkstra extends AppCompatActivity {

    public PreferenceStore prefs;
    public TextView namaText;
    public TextView kelasText;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_ekstra);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar appBarBox = findViewById(R.id.toolbar);
        appBarBox.setTitle("Nilai Ekstra");
        setSupportActionBar(appBarBox);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[] {
                        ActivityMain.loginBackgroundColor,
                        ActivityMain.loginBackgroundColor
                });
        appBarBox.setBackground(gradient);

        prefs = new PreferenceStore(this);
        namaText = findViewById(R.id.txt_nama);
        kelasText = findViewById(R.id.txt_kelas);
        namaText.setText(prefs.getString("NamaSiswa"));
        kelasText.setText(prefs.getString("Kelas"));
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        int selectedPosition = 0;
        // The three arrays are read at the same index, so nilaiMenuKeys and ppdbMenuKeys need at
        // least as many entries as ppdbMenuLabels. Each entry equal to "Y" marks its fragment
        // selected, and the last one sets the start tab: keys {"N","Y","Y"} give selectedPosition
        // 2, and no "Y" leaves it at 0.
        for (int i = 0; i < ActivityMain.ppdbMenuLabels.length; i++) {
            Boolean isSelected = false;
            if (ActivityMain.nilaiMenuKeys[i].equals("Y")) {
                isSelected = true;
                selectedPosition = i;
            }
            adapter.addFragment(new NilaiEkstraFragment(ActivityMain.ppdbMenuKeys[i], isSelected), ActivityMain.ppdbMenuLabels[i]);
        }
        // With no labels the pager gets no adapter and the tab strip stays empty.
        if (adapter.getCount() > 0) {
            // The limit equals the page count, so no fragment is destroyed while swiping.
            viewPager.setOffscreenPageLimit(ActivityMain.ppdbMenuLabels.length);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setScrollPosition(selectedPosition, 0f, true, true);
            viewPager.setCurrentItem(selectedPosition);
        }
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
