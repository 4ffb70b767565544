/*
 * Loads a student's notification letters from a server and shows them in a list under a collapsing
 * toolbar that displays the student's name and class. onCreate wires the RecyclerView to the
 * shared suratList, hides both the data layout and the no-connection layout, and schedules a
 * DelayedLoadTask 500 ms later. loadSuratData posts the request through Retrofit and refills
 * suratList in place from the JSON reply. It then shows either the data layout, with a blinking
 * label when the list is empty, or the no-connection layout with its retry button.
 */
package com.lorririx.sekolah.surat_pemberitahuan;

import android.app.ProgressDialog;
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
import api.ApiService2;

import storage.PreferenceStore;

import app.surat.SuratAdapter;
import app.grade.ClickListener;
import models.SuratItem;
import logging.LogUtil;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import tasks.DelayedLoadTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySuratPemberitahuan extends AppCompatActivity {

    public String tag = "ActivityPemberitahuan";
    public ActivitySuratPemberitahuan activity;
    public PreferenceStore preferences;
    public Button retryButton;
    public TextView nameText;
    public TextView classText;
    public TextView noDataLabel;
    public LinearLayout dataLayout;
    public LinearLayout noConnectionLayout;
    public RecyclerView recyclerView;
    public static final int ZERO = 0;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned. Every change must be followed by notifyDataSetChanged.
     */
    public ArrayList<SuratItem> suratList = new ArrayList<>();
    public SuratAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surat_pemberitahuan);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Surat Pemberitahuan");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.colp_toolbar);
        // Both gradient stops are the same colour, so the scrim is a solid
        // ActivityMain.loginBackgroundColor, read once when the activity is created.
        GradientDrawable grad = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{ActivityMain.loginBackgroundColor, ActivityMain.loginBackgroundColor});
        collapsingToolbarLayout.setContentScrim(grad);

        activity = this;
        preferences = new PreferenceStore(activity);

        noDataLabel = findViewById(R.id.lbl_no_data);
        nameText = findViewById(R.id.txt_nama);
        classText = findViewById(R.id.txt_kelas);
        ImageView logoImage = findViewById(R.id.img_logo);

        nameText.setText(preferences.getString("NamaSiswa"));
        classText.setText(preferences.getString("Kelas"));

        adapter = new SuratAdapter(activity, suratList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView = findViewById(R.id.recyclerView);
        // With nested scrolling off, the list does not pass its scroll events up to the collapsing
        // toolbar parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        suratList.clear();

        dataLayout = findViewById(R.id.lyt_data_available);
        noConnectionLayout = findViewById(R.id.lyt_no_connection);
        retryButton = findViewById(R.id.btn_coba_lagi);

        // Neither layout is shown until the first reply, or failure, decides which one is visible.
        dataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.GONE);

        retryButton.setOnClickListener(new ClickListener(1, this));

        final Handler handler = new Handler();
        // The first load is deferred by 500 ms through a Handler instead of running inside
        // onCreate.
        handler.postDelayed(new DelayedLoadTask(this), 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen, and the super call still runs afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the encrypted API key, the student id and the time zone to the base URL stored under
     * "URLNodeServer". Each outcome (null body, parse error, success or failure) dismisses the
     * progress dialog and leaves exactly one of the two layouts visible.
     */
    public void loadSuratData() {
        HashMap<String, String> payload = new HashMap<>();
        payload.put("api_key", ActivityMain.getEncryptedApiKey());
        payload.put("id_siswa", preferences.getString("IDSiswa"));
        payload.put("zona_waktu", preferences.getString("ZonaWaktu"));
        String url = preferences.getString("URLNodeServer");
        Retrofit client = ApiClient.getClient(activity, url);
        // The dialog is not cancelable, so it stays up until one of the two callbacks dismisses
        // it.
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);
        ApiService2 service = client.create(ApiService2.class);
        service.getSuratPemberitahuan(payload).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissing first means the dialog closes on every path below, including the
                // early return.
                progressDialog.dismiss();
                LogUtil.logResponse(tag, activity, response);
                String rspns = response.body();
                // A null body shows the retry layout, not a blank screen (both layouts are hidden
                // on the first load).
                if (rspns == null) {
                    dataLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(rspns);
                    // A missing "arr_surat_pemberitahuan" key throws JSONException and ends in the
                    // catch, which shows the retry layout.
                    JSONArray arrArray = jsonObject.getJSONArray("arr_surat_pemberitahuan");
                    // Clearing here lets a retry replace the previous items instead of appending
                    // to them.
                    suratList.clear();
                    for (int i = 0; i < arrArray.length(); i++) {
                        JSONObject jsonItem = arrArray.getJSONObject(i);
                        // getString throws when any field is missing. One bad item therefore
                        // aborts the whole parse, though items added before it stay in suratList.
                        String id_surat = jsonItem.getString("id_surat");
                        String judul = jsonItem.getString("judul");
                        String str_isi_surat = jsonItem.getString("str_isi_surat");
                        String tgl_kirim = jsonItem.getString("tgl_kirim");
                        String tgl_baca = jsonItem.getString("tgl_baca");
                        SuratItem suratItem = new SuratItem(id_surat, judul, str_isi_surat, tgl_kirim, tgl_baca);
                        suratList.add(suratItem);
                    }
                    // A reply of {"arr_surat_pemberitahuan": []} gives size 0. The data layout is
                    // still shown, with the blinking no-data label over an empty list.
                    if (suratList.size() == ZERO) {
                        noDataLabel.setVisibility(View.VISIBLE);
                        noDataLabel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink_no_data));
                    } else {
                        noDataLabel.setVisibility(View.GONE);
                        // Clearing the animation stops the blink left over from an earlier empty
                        // load.
                        noDataLabel.setAnimation(null);
                    }
                    adapter.notifyDataSetChanged();
                    dataLayout.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.GONE);

                } catch (JSONException e) {
                    LogUtil.logJsonError(tag, activity, e);
                    // suratList may hold the items read before the error, so the adapter is told.
                    adapter.notifyDataSetChanged();
                    // A malformed reply is shown the same way as a network failure.
                    dataLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport errors are handled here: the dialog closes and the retry layout
                // replaces any data shown before.
                progressDialog.dismiss();
                dataLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                LogUtil.logFailure(tag, activity, t);
            }
        });
    }
}
