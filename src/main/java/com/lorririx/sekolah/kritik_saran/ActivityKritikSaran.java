/*
 * Shows the student's feedback messages as a chat list and lets them send new ones. onCreate wires
 * the views, hides both the data and no-connection layouts, and posts LoadKritikRunnable after 500
 * ms. loadKritikData is the static entry that sends the API key, student id and time zone to the
 * node server and hands the result to ChatListCallback. The send button only opens a confirm
 * dialog, whose yes button gets a SendKritikListener with the typed text. kritikList is the list
 * KritikAdapter is built with.
 */
package com.lorririx.sekolah.kritik_saran;

import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import androidx.core.content.ContextCompat;

import app.dialog.InsetAlertDialogBuilder;

import kritik.CancelKritikListener;
import app.kritik.callback.ChatListCallback;
import kritik.LoadKritikRunnable;
import kritik.RetryClickListener;
import app.kritik.callback.ScrollToBottom;
import kritik.SendKritikListener;

import kritikadapter.KritikAdapter;

import kritikmodel.ChatMessage;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import api.KritikListRequest;

import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Retrofit;

import ui.toast.AppToast;

public class ActivityKritikSaran extends AppCompatActivity {

    public ActivityKritikSaran activity;
    public PreferenceStore prefs;
    public EditText inputKritik;
    public FloatingActionButton btnSimpan;
    public RecyclerView recyclerView;
    public ArrayList<ChatMessage> kritikList = new ArrayList<>();
    public KritikAdapter kritikAdapter;
    public Button btnCobaLagi;
    public LinearLayout lytNoConnection;
    public LinearLayout lytDataAvailable;
    public TextView noDataLabel;
    public String logTag = "ActivityKritikSaran";
    /**
     * Static, so it is shared by every instance; each onCreate overwrites it.
     */
    public static String idData = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kritik_saran);

        activity = this;
        getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
        // Passing 0 clears every system UI visibility flag set on the decor view, such as a
        // light-status-bar flag.
        getWindow().getDecorView().setSystemUiVisibility(0);

        MaterialToolbar appBarBox = findViewById(R.id.toolbar);
        appBarBox.setTitle("Kritik Saran");
        setSupportActionBar(appBarBox);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[] {
                        ActivityMain.loginBackgroundColor,
                        ActivityMain.loginBackgroundColor
                });
        appBarBox.setBackground(gradient);

        prefs = new PreferenceStore(activity);
        noDataLabel = findViewById(R.id.lbl_no_data);
        inputKritik = findViewById(R.id.inp_kritik_saran);
        btnSimpan = findViewById(R.id.btn_simpan);

        // Fires on both gaining and losing focus; ScrollToBottom runs 500 ms later on the main
        // thread.
        inputKritik.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                new Handler().postDelayed(new ScrollToBottom(ActivityKritikSaran.this), 500);
            }
        });
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and handed to the listener, so edits made while
                // the dialog is open are not sent.
                String content = inputKritik.getText().toString();
                // Only an empty string is rejected; text made only of spaces has a length above 0
                // and reaches the confirm dialog.
                if (content.length() < 1) {
                    AppToast.createNormal(Toast.LENGTH_SHORT, activity, "Tulis Kritik Saran").show();
                } else {
                    InsetAlertDialogBuilder alert = new InsetAlertDialogBuilder(activity);
                    alert.setMessage("Kirim Kritik Saran Sekarang ?");
                    alert.addYesButton("YA", new SendKritikListener(ActivityKritikSaran.this, content));
                    alert.addNoButton(new CancelKritikListener());
                    alert.show();
                }
            }
        });

        kritikAdapter = new KritikAdapter(activity, kritikList);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(activity);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(kritikAdapter);
        recyclerView.setLayoutManager(layoutManager);
        kritikList.clear();
        lytDataAvailable = findViewById(R.id.lyt_data_available);
        lytNoConnection = findViewById(R.id.lyt_no_connection);
        btnCobaLagi = findViewById(R.id.btn_coba_lagi);
        // Both start hidden, so neither shows until something makes it visible.
        lytDataAvailable.setVisibility(View.GONE);
        lytNoConnection.setVisibility(View.GONE);
        btnCobaLagi.setOnClickListener(new RetryClickListener(this));
        // Runs only after onCreate returns, so idData, set on the next line, already holds its new
        // value when this task starts.
        new Handler().postDelayed(new LoadKritikRunnable(this), 500);
        // Without extras idData is an empty string; with extras but no "id_data" entry,
        // getStringExtra returns null.
        idData = getIntent().getExtras() != null ? getIntent().getStringExtra("id_data") : "";
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Though static, it reads value.prefs and value.activity, so it must only be called after
     * onCreate has set them. Unlike the schedule request, no class id is sent. The progress dialog
     * cannot be cancelled by the user and goes to ChatListCallback with the activity.
     */
    public static void loadKritikData(ActivityKritikSaran value) {
        HashMap<String, String> credential = new HashMap<>();
        credential.put("api_key", ActivityMain.getEncryptedApiKey());
        credential.put("id_siswa", value.prefs.getString("IDSiswa"));
        credential.put("zona_waktu", value.prefs.getString("ZonaWaktu"));
        // run on nodeServer
        String URLNodeServer = value.prefs.getString("URLNodeServer");
        Retrofit nodeClient = ApiClient.getClient(value.activity, URLNodeServer);
        KritikListRequest request = nodeClient.create(KritikListRequest.class);
        ProgressDialog progressDialog = ProgressDialog.show(value.activity, "", "Loading ... ", false, false);
        request.getKritikSaran(credential).enqueue(new ChatListCallback(value, progressDialog));
    }

    /** Scrolls the chat to its last (newest) message. */
    public void scrollMyListViewToBottom() {
        // The last index is the count minus one, e.g. five messages scroll to position 4.
        recyclerView.scrollToPosition(kritikAdapter.getItemCount() - 1);
    }
}
