/*
 * Lists the grade details of one subject in a RecyclerView. onCreate binds a SubjectDetailAdapter
 * to the static itemList and reads the period and subject ids from the intent. Half a second later
 * it hands the activity to a DetailLoadRunnable. The assessment id from the intent goes into the
 * static idPenilaian, where it can be read without an instance.
 */
package com.lorririx.sekolah.nilai_mapel;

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

import androidx.appcompat.app.AppCompatActivity;

import grades.adapter.SubjectDetailAdapter;

import gradeloader.DetailLoadRunnable;

import model.MapelGrade;

import java.util.ArrayList;

public class ActivityNilaiMapelDetail extends AppCompatActivity {
    public String tag = "ActivityNilaiMapelDetail";

    /**
     * Because the list is static, it outlives the activity and is shared by every instance, and
     * the adapter is built over this same list object.
     */
    public static ArrayList<MapelGrade> itemList = new ArrayList<>();

    public static String idPenilaian = "";

    public String periodeId = "";
    public String mapelId = "";
    public ActivityNilaiMapelDetail activity;

    public SubjectDetailAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_mapel_detail);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Detail Nilai Mapel");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Equal gradient stops give a solid toolbar in the login colour.
        toolbar.setBackground(new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor}));

        activity = this;
        adapter = new SubjectDetailAdapter(this, itemList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);

        // This local shadows the static field of the same name. It starts empty so that, without
        // extras, the static field is reset to "" and keeps no value from an earlier opening.
        String idPenilaian = "";
        if (getIntent().getExtras() != null) {
            periodeId = getIntent().getStringExtra("id_periode");
            mapelId = getIntent().getStringExtra("id_mapel");

            // The runnable is posted before idPenilaian is read, but it runs on the main looper
            // only after onCreate returns, so by then the static field is already set.
            new Handler().postDelayed(new DetailLoadRunnable(this), 500L);

            idPenilaian = getIntent().getStringExtra("id_penilaian");
            // Extras without "id_penilaian" give null; "" marks no row, as without extras.
            if (idPenilaian == null) idPenilaian = "";
        }
        // The static field is written on every creation, with or without extras.
        ActivityNilaiMapelDetail.idPenilaian = idPenilaian;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, and all items still reach the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
