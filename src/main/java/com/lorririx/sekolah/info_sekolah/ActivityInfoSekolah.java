/*
 * Lists school info items for the student's class and marks each one read or unread against ids
 * stored in a local SQLite table. onCreate binds the views and the adapter, hides both the data
 * panel and the no-connection panel, and posts an InfoLoadRunnable to run after 500 ms. loadInfo
 * sends the class id and time zone to the server through Retrofit. On a parsed reply it rebuilds
 * listInfo, toggles the blinking empty label and shows the data panel. On a null body or a network
 * failure it shows the no-connection panel with its retry button. Both callbacks dismiss the
 * progress dialog before doing anything else.
 */
package com.lorririx.sekolah.info_sekolah;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import api.SchoolInfoApi;

import storage.PreferenceStore;

import retrofit2.Response;
import retrofit2.Call;

import infosekolah.InfoSekolahDbHelper;
import schoolinfo.InfoLoadRunnable;
import app.click.MultiClickListener;
import app.surat.SuratAdapter;
import models.SuratItem;

import logging.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInfoSekolah extends AppCompatActivity {

    public ActivityInfoSekolah activity;
    public PreferenceStore prefs;

    public String tag = "ActivityInfoSekolah";
    public TextView lblNoData;
    public TextView txtNama;
    public TextView txtKelas;

    public RecyclerView recyclerView;
    public ArrayList<SuratItem> listInfo = new ArrayList<>();
    public SuratAdapter adapter;

    public LinearLayout layoutDataAvailable;
    public LinearLayout layoutNoConnection;
    public Button btnCobaLagi;

    /**
     * Code value handed to MultiClickListener for the retry button.
     */
    public static final int KODE_DEFAULT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_sekolah);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Info Sekolah");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.colp_toolbar);
        collapsingToolbar.setContentScrim(new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor}));

        activity = this;
        prefs = new PreferenceStore(activity);

        lblNoData = findViewById(R.id.lbl_no_data);
        txtNama = findViewById(R.id.txt_nama);
        txtKelas = findViewById(R.id.txt_kelas);
        ImageView imgLogo = findViewById(R.id.img_logo);


        txtNama.setText(prefs.getString("NamaSiswa"));
        txtKelas.setText(prefs.getString("Kelas"));

        adapter = new SuratAdapter(activity,listInfo);
        RecyclerView.LayoutManager rvLayoutManager = new LinearLayoutManager(activity);
        recyclerView =  findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(rvLayoutManager);
        listInfo.clear();

        layoutDataAvailable = findViewById(R.id.lyt_data_available);
        // Both panels start hidden; the callbacks in loadInfo decide which one becomes visible.
        layoutDataAvailable.setVisibility(View.GONE);
        layoutNoConnection = findViewById(R.id.lyt_no_connection);
        layoutNoConnection.setVisibility(View.GONE);

        btnCobaLagi = findViewById(R.id.btn_coba_lagi);
        btnCobaLagi.setOnClickListener(new MultiClickListener(KODE_DEFAULT, this));

        // Inisialisasi Handler dan Runnable
        Handler handler = new Handler();
        Runnable runnable = new InfoLoadRunnable(this);
        // The runnable runs on the main thread 500 ms later, after onCreate has returned and every
        // view field above is set.
        handler.postDelayed(runnable, 500);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run on the main thread after onCreate, since it shows a dialog and reads prefs and
     * activity. The request map carries the encrypted API key plus IDKelas and ZonaWaktu from
     * preferences.
     */
    public final void loadInfo() {

        HashMap<String, String> data = new HashMap<>();
        data.put("api_key", ActivityMain.getEncryptedApiKey());
        data.put("id_kelas",prefs.getString("IDKelas"));
        data.put("zona_waktu",prefs.getString("ZonaWaktu"));

        String hostname = prefs.getString("URLNodeServer");

        SchoolInfoApi apiService = ApiClient.getClient(activity, hostname).create(SchoolInfoApi.class);
        // Non-cancelable, so the screen stays blocked until one of the two callbacks dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);

        apiService.getSchoolInfo(data).enqueue(new retrofit2.Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                progressDialog.dismiss();
                LogUtil.logResponse(tag,activity,response);

                try {
                    // With no body the retry panel shows, since keeping both panels on a first load
                    // means neither data nor retry is visible.
                    if (response.body() == null) {
                        layoutDataAvailable.setVisibility(View.GONE);
                        layoutNoConnection.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A body that is not valid JSON, or has no arr_info_sekolah, throws a
                    // JSONException that is caught below. The panels then keep their earlier
                    // visibility, so on a first load both stay hidden.
                    JSONObject jObj = new JSONObject(response.body());

                    final JSONArray arrInfo = jObj.getJSONArray("arr_info_sekolah");
                    // Cleared before the loop. If a later item fails to parse, listInfo holds only
                    // the items added so far, and the adapter is not notified.
                    listInfo.clear();

                    // Ids found in tbl_info_sekolah count as read. Any server item whose id
                    // appears here gets READED set to true.
                    String rawQuery = "SELECT " + "id_info" + " FROM tbl_info_sekolah";
                    InfoSekolahDbHelper pDbHelper = new InfoSekolahDbHelper(activity);
                    SQLiteDatabase db = pDbHelper.getReadableDatabase();
                    Cursor cursor = db.rawQuery(rawQuery, null);
                    // The loop positions the cursor itself with moveToPosition. An empty table
                    // gives a count of 0 and an empty id list, so every item comes out unread.
                    cursor.moveToFirst();

                    ArrayList<String> arrayIdInfo = new ArrayList<>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String id_info = cursor.getString(0);
                        arrayIdInfo.add(id_info);
                    }
                    cursor.close();
                    pDbHelper.close();

                    for (int i = 0; i < arrInfo.length(); i++) {
                        JSONObject jsonObject = arrInfo.getJSONObject(i);
                        String id_info = jsonObject.getString("id_info");
                        // ArrayList.contains compares with String.equals, so ids must match
                        // exactly. The lookup scans the whole id list once per item.
                        boolean READED = arrayIdInfo.contains(id_info);
                        // only checked for presence; a missing key aborts parsing
                        jsonObject.getString("tgl_info_akhir");
                        // Each item needs id_info, tgl_insert_db, judul and str_isi_info. Any
                        // missing key throws and skips the rest of the array.
                        listInfo.add(new SuratItem(id_info,jsonObject.getString("tgl_insert_db"),jsonObject.getString("judul"),jsonObject.getString("str_isi_info"),READED));
                    }

                    // An empty arr_info_sekolah lands here: the label blinks with blink_no_data
                    // while the data panel below is still shown.
                    if(listInfo.size() == 0) {
                        lblNoData.setVisibility(View.VISIBLE);
                        lblNoData.setAnimation(AnimationUtils.loadAnimation(activity,R.anim.blink_no_data));
                    } else {
                        lblNoData.setVisibility(View.GONE);
                        lblNoData.setAnimation(null);
                    }

                    // refresh content
                    adapter.notifyDataSetChanged();

                    layoutDataAvailable.setVisibility(View.VISIBLE);
                    layoutNoConnection.setVisibility(View.GONE);

                } catch (JSONException e) {
                    LogUtil.logJsonError(tag,activity,e);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The dialog closes first. The retry panel then replaces the data panel, even if
                // items from an earlier load were showing.
                progressDialog.dismiss();
                layoutDataAvailable.setVisibility(View.GONE);
                layoutNoConnection.setVisibility(View.VISIBLE);
                LogUtil.logFailure(tag,activity,t);
            }

        });

    }

}
