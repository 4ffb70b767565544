/*
 * Lists the detail rows of one extracurricular grade. onCreate binds EkstraDetailAdapter to the
 * static detailList, reads the period, extracurricular and assessment ids from the intent, and
 * posts EkstraDetailLoader 500 ms later; without extras no load is posted.
 */
package com.lorririx.sekolah.nilai_ekstra;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import app.nilai.EkstraDetailAdapter;

import ekstraloader.EkstraDetailLoader;

import androidx.appcompat.app.AppCompatActivity;

import app.model.EkstraItem;

import java.util.ArrayList;

public class ActivityNilaiEkstraDetail extends AppCompatActivity {

    /**
     * Static, so the rows belong to the class and survive between openings of this screen; nothing
     * here clears them.
     */
    public static ArrayList<EkstraItem> detailList = new ArrayList<>();
    /**
     * Static, and onCreate rewrites it to the intent extra or to an empty string.
     */
    public static String idPenilaian = "";
    public ActivityNilaiEkstraDetail activity;
    public EkstraDetailAdapter adapter;
    public RecyclerView recyclerView;
    public String logTag = "ActivityNilaiEkstraDetail";
    public String idPeriode = "";
    public String idEkstra = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_ekstra_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar appBarBox = findViewById(R.id.toolbar);
        appBarBox.setTitle("Detail Nilai Ekstra");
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

        activity = this;
        // The adapter is given the static detailList rather than a per-instance list.
        adapter = new EkstraDetailAdapter(this, ActivityNilaiEkstraDetail.detailList);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // idPeriode and idEkstra are set before the loader is posted and idPenilaian after, yet
        // the loader sees all three, because a posted task runs only once onCreate returns on this
        // thread.
        if (getIntent().getExtras() != null) {
            idPeriode = getIntent().getStringExtra("id_periode");
            idEkstra = getIntent().getStringExtra("id_ekstra");
            new Handler().postDelayed(new EkstraDetailLoader(this), 500);
            idPenilaian = getIntent().getStringExtra("id_penilaian");
            // Extras without "id_penilaian" give null; "" marks no row, as without extras.
            if (idPenilaian == null) idPenilaian = "";
        } else {
            // Reset so a value left in the static field by an earlier opening is not kept.
            idPenilaian = "";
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
