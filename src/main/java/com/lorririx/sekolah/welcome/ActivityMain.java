/*
 * Home screen of the school app, covering setup, data loading and the menus. On first creation it
 * copies entries from an older preference file into "sp_sekolah", binds the views, and then either
 * sends a gate request or, if one was already made today, goes straight to loadHomeData.
 * loadHomeData chooses the student, prospective-student or guest home request from the login ids
 * stored in "sp_sekolah", using the server URL stored under "URLNodeServer". Callbacks, listeners
 * and the static helpers share state through the static fields and `instance`, which onCreate
 * sets; every static helper that touches views or uses `instance` needs onCreate to have run
 * first. A Timer runs HomeRefreshRunnable through a RefreshTimerTask every 3 seconds until
 * onDestroy cancels it, and the menus are rebuilt from the "Y" flags in homeJson.
 */
package com.lorririx.sekolah.welcome;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import callback.HomeRefreshRunnable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import action.ActionClickListener;
import app.nilai.ClickHandler;

import app.adapter.GalleryPagerAdapter;
import app.adapter.MenuAdapter;

import api.ApiClient;
import api.GateApi;
import api.HomeApi;

import app.attendance.ClickDispatcher;

import androidx.appcompat.app.AppCompatActivity;

import callback.CalonSiswaHomeCallback;
import callback.CancelCalonLoginListener;
import callback.CancelSiswaLoginListener;
import callback.GateCallback;
import callback.GuestHomeCallback;
import callback.LogoLongClickListener;
import callback.LogoPaletteListener;
import callback.RefreshTimerTask;
import app.login.SchoolDataCallback;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorririx.sekolah._viewer.ActivityImageViewer;
import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.smaplusbinamandiri.R;

import app.dialog.InsetAlertDialogBuilder;

import app.grade.ClickListener;

import storage.PreferenceStore;

import infosekolah.InfoSekolahDbHelper;
import app.click.MultiClickListener;

import androidx.core.view.WindowCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import model.GalleryItem;
import model.MenuItem2;

import retrofit2.Retrofit;

import notify.NotificationHelper;

import notify.NotifikasiDbHelper;

import org.json.JSONException;
import org.json.JSONObject;

import retry.RetryClickHandler;

import com.getkeepsafe.taptargetview.TapTarget;

import ui.toast.AppToast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import logging.LogUtil;

public class ActivityMain extends AppCompatActivity {
	/**
	 * Tag passed to Log and LogUtil by the instance methods of this activity.
	 */
	public String logTag = "ActivityMain";
	static {
		// Loads the native libraries that back getEncryptedApiKey, getEncryptedIDSekolah and
		// getEncryptedURLGate; a library that cannot be loaded stops the class from initialising,
		// so no native method can be reached without them.
		System.loadLibrary("native-lib-api_key");
		System.loadLibrary("native-lib-id_sekolah");
		System.loadLibrary("native-lib-url_gate");
	}
	
	/**
	 * Set in onCreate and used as the Context by the static helpers, dialogs and adapters;
	 * refreshMenu returns early while it is still null.
	 */
	public static ActivityMain instance = null;
	/**
	 * Computed once, when the class loads, in the yyyy-MM-dd pattern with US digits;
	 * loadInitialData compares it with the stored "TglURLNodeServer" to decide whether a new gate
	 * request is needed.
	 */
	public static String todayDate  = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
	/**
	 * Read when the PPDB link in the prospective-student login dialog is tapped, so its value at
	 * click time is what the web viewer receives.
	 */
	public static String urlPpdb  = "";
	/**
	 * Reset and set by buildMenuItems from the "en_ppdb" flag of homeJson.
	 */
	public static boolean hasPpdb  = false;

	/**
	 * An empty description means no permit for today: refreshSuratIjin then hides the permit
	 * layout and show_surat_ijin does nothing.
	 */
	public static String suratIjinDesc  = "";
	public static String suratIjinUrl  = "";
	public static String suratIjinTitle0;
    public static String suratIjinDesc0;
	/**
	 * Pixel size of the default display, filled in onCreate; refreshGallery sizes the gallery
	 * pager from these values.
	 */
	public static int screenHeight = 0;
	public static int screenWidth  = 0;

	/**
	 * Home response consulted by buildMenuItems, which does nothing while this is null.
	 */
	public JSONObject homeJson = null;
	public int pendingCount = 0;
	
	public PreferenceStore prefs;
	/**
	 * Set to true whenever a login dialog opens or another activity returns a result to this one.
	 */
	public static boolean needRefresh = true;
	/** The 3-second refresh timer of onCreate; cancelled when this screen is destroyed. */
	public Timer refreshTimer;
	
	/**
	 * Filled from native code in onCreate and sent as "id_sekolah" in every gate and home request.
	 */
	public static String idSekolah  = "";
	/**
	 * Background colour applied to the header of both login dialogs; the value 0 is a fully
	 * transparent colour until something assigns it.
	 */
	public static int loginBackgroundColor = 0;

	public ImageView imgLogoSekolah;
	public ImageView imgPoni;
	public ImageView btnKritikSaran;
	public ImageView btnSuratPemberitahuan;
	public ImageView btnInfoSekolah;
	public ImageView btnNotifikasi;
	public ImageView btnOpsi;
	public TextView notifKritikSaran;
	public TextView notifSuratPemberitahuan;
	public TextView notifInfoSekolah;
	public TextView notifNotifikasi;

	public TextView lblNamaSiswa;
	public TextView lblKelas;
	public TextView lblTglServerTgl;
	public TextView lblTglServerHari;
	public TextView lblTglServerBlnThn;

	public LinearLayout lytKaldikHariIni;
	public TextView lblKaldikHariIni;
	public TextView lblTitleKaldikHariIni;
	public TextView lblLiburHariIni;
	public ImageView iconKaldik;

	public RecyclerView recyclerMenu;
	public MenuAdapter menuAdapter;
	public ArrayList<MenuItem2> menuItems = new ArrayList<>();

	public LinearLayout lytDataAvailable;
	public LinearLayout lytNoConnection;
	public Button btnCobaLagi;

	public ViewPager viewPagerGallery;
	public ArrayList<GalleryItem> galleryItems = new ArrayList<>();
	public GalleryPagerAdapter galleryAdapter;

	/**
	 * Static so that the static refreshSuratIjin can reach these views; they are bound in
	 * onCreate.
	 */
	public static ConstraintLayout layoutIjinHariIni;
	public static TextView lblKetIjinHariIni;
	public static ImageView imgSuratIjin;

	/**
	 * The view and dialog are built once in onCreate and reused every time the static show methods
	 * open them.
	 */
	public static View loginSiswaView;
	public static AlertDialog loginSiswaDialog;
	
	public static View loginCalonView;
	public static AlertDialog loginCalonDialog;

	/**
	 * Sets up the screen once: moves old preferences, configures the window, binds views and
	 * adapters, starts loading data and the refresh timer, and prepares both login dialogs. The
	 * order of steps matters because the adapters and dialogs read the static `instance`, which is
	 * only assigned part way through.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		idSekolah = getEncryptedIDSekolah();
		
		// Cek File Utama
		File AndroidPOS  = new File (getFilesDir().getParent() + "/shared_prefs/AndroidPOS.xml");
		// When the legacy "AndroidPOS" preference file exists, each entry is copied with its own
		// type into "sp_sekolah" (mode 0 is private). Values of any type other than the five
		// handled here are not copied. commit writes synchronously, so the data is on disk before
		// the source file is deleted; because the file is deleted, later launches skip this step.
		if(AndroidPOS.exists()) {
			SharedPreferences spAndroidPOS  = getSharedPreferences("AndroidPOS", 0);
			SharedPreferences spSekolah  = getSharedPreferences("sp_sekolah", 0);
			SharedPreferences.Editor spSekolahEditor  = spSekolah.edit();
			Map<String, ?> allEntries  = spAndroidPOS.getAll();
			for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
				Object oValue  = entry.getValue();
				String sKey  = entry.getKey();
				if (oValue instanceof Boolean) {
					spSekolahEditor.putBoolean(sKey, ((Boolean) oValue).booleanValue());
				} else if (oValue instanceof Float) {
					spSekolahEditor.putFloat(sKey, ((Float) oValue).floatValue());
				} else if (oValue instanceof Integer) {
					spSekolahEditor.putInt(sKey, ((Integer) oValue).intValue());
				} else if (oValue instanceof Long) {
					spSekolahEditor.putLong(sKey, ((Long) oValue).longValue());
				} else if (oValue instanceof String) {
					spSekolahEditor.putString(sKey, ((String) oValue));
				}
			}
			spSekolahEditor.commit();
			File file  = new File(AndroidPOS.getPath());
			file.delete();
		}
		// File Utama
		
		// Untuk bikin fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		// Together with FLAG_LAYOUT_NO_LIMITS, turning off decor fitting lets the layout draw
		// under the status and navigation bars.
		getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		// Untuk bikin fullscreen

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight  = metrics.heightPixels;
		screenWidth  = metrics.widthPixels;
		
		// Must be assigned before the adapters and dialogs below are built, because they are
		// handed ActivityMain.instance rather than `this`.
		instance = this;
		prefs = new PreferenceStore(this); // Inisiasi Preference
		
		// Forced on every creation; updateNotifBadges later clears "Reload_komunikasi" and
		// refreshMenu clears "Reload_menu".
		prefs.putBoolean("Reload_komunikasi", true);
		prefs.putBoolean("Reload_icon_notif", true);
		prefs.putBoolean("Reload_menu", true);
		
		// When the stored version differs from "3.1", the cached gate date is cleared, so the date
		// check in loadInitialData fails and a fresh gate request runs.
		if (!prefs.getString("VERSION_NAME").equals("3.1")) {
			prefs.putString("VERSION_NAME", "3.1");
			prefs.putString("TglURLNodeServer", null);
			prefs.putBoolean("Reload_menu", true);
		}
		
		imgLogoSekolah  = (ImageView) findViewById(R.id.img_logo_sekolah);		
		imgPoni  = (ImageView) findViewById(R.id.img_poni);
		lblNamaSiswa  = (TextView) findViewById(R.id.lbl_nama_siswa);
		lblKelas  = (TextView) findViewById(R.id.lbl_kelas);
		lblTglServerTgl  = (TextView) findViewById(R.id.lbl_tgl_server_tgl);
		lblTglServerHari  = (TextView) findViewById(R.id.lbl_tgl_server_hari);
		lblTglServerBlnThn  = (TextView) findViewById(R.id.lbl_tgl_server_bln_thn);

		lblKaldikHariIni  = (TextView) findViewById(R.id.lbl_kaldik_hari_ini);
		lblTitleKaldikHariIni  = (TextView) findViewById(R.id.lbl_title_kaldik_hari_ini);
		lblLiburHariIni  = (TextView) findViewById(R.id.lbl_libur_hari_ini);
		iconKaldik = (ImageView) findViewById(R.id.icon_kaldik);

		lytKaldikHariIni  = (LinearLayout) findViewById(R.id.lyt_kaldik_hari_ini);

		layoutIjinHariIni   = (ConstraintLayout) findViewById(R.id.lyt_ijin_hari_ini);
		lblKetIjinHariIni  = (TextView) findViewById(R.id.lbl_ket_ijin_hari_ini);
		imgSuratIjin    = (ImageView) findViewById(R.id.img_surat_ijin);

		// The today's-calendar and today's-permit blocks stay hidden until data is available to
		// fill them.
		lytKaldikHariIni.setVisibility(View.GONE);
		layoutIjinHariIni.setVisibility(View.GONE);
		
		btnKritikSaran  = (ImageView) findViewById(R.id.btn_kritik_saran);
		btnSuratPemberitahuan  = (ImageView) findViewById(R.id.btn_surat_pemberitahuan);
		btnInfoSekolah  = (ImageView) findViewById(R.id.btn_info_sekolah);
		btnNotifikasi  = (ImageView) findViewById(R.id.btn_notifikasi);
		btnOpsi  = (ImageView) findViewById(R.id.btn_opsi);
		
		notifKritikSaran  = (TextView) findViewById(R.id.notif_kritik_saran);
		notifSuratPemberitahuan  = (TextView) findViewById(R.id.notif_surat_pemberitahuan);
		notifInfoSekolah  = (TextView) findViewById(R.id.notif_info_sekolah);
		notifNotifikasi  = (TextView) findViewById(R.id.notif_notifikasi);

		// Extract colors from the app logo in the background
		Bitmap original  = BitmapFactory.decodeResource(
				getResources(), R.drawable.app_logo);
		// Palette.Builder.generate with a listener works asynchronously, so LogoPaletteListener
		// receives the extracted colours after onCreate has returned.
		Palette.Builder paletteBuilder = new Palette.Builder(original);
		paletteBuilder.generate(new LogoPaletteListener(this));

		galleryAdapter = new GalleryPagerAdapter(ActivityMain.instance, galleryItems);
		viewPagerGallery  = (ViewPager) findViewById(R.id.viewPagerGallery);

		menuAdapter = new MenuAdapter(ActivityMain.instance, menuItems);
		// Four columns; the menu is a grid of icons filled from menuItems.
		RecyclerView.LayoutManager layoutManager  = new GridLayoutManager(instance, 4);
		recyclerMenu  = (RecyclerView) findViewById(R.id.recyclerView);
		// With nested scrolling turned off, the grid scrolls together with its parent instead of
		// on its own.
		recyclerMenu.setNestedScrollingEnabled(false);
		recyclerMenu.setAdapter(menuAdapter);
		recyclerMenu.setLayoutManager(layoutManager);
		
		// The header buttons and their badges start hidden; buildMenuItems and updateNotifBadges
		// show them according to the server flags and the stored flags.
		btnInfoSekolah.setVisibility(View.GONE);
		btnSuratPemberitahuan.setVisibility(View.GONE);
		btnKritikSaran.setVisibility(View.GONE);
		btnNotifikasi.setVisibility(View.GONE);
		notifKritikSaran.setVisibility(View.GONE);
		notifSuratPemberitahuan.setVisibility(View.GONE);
		notifInfoSekolah.setVisibility(View.GONE);
		notifNotifikasi.setVisibility(View.GONE);

		imgLogoSekolah.setOnLongClickListener(new LogoLongClickListener(this));

		btnOpsi.setOnClickListener(new ClickDispatcher(3, this));

		btnKritikSaran.setOnClickListener(new MultiClickListener(2, this));

		btnSuratPemberitahuan.setOnClickListener(new ActionClickListener(2, this));
		
		btnInfoSekolah.setOnClickListener(new ClickHandler(2, this));
		
		btnNotifikasi.setOnClickListener(new ClickListener(2, this));
		
		lytDataAvailable  = (LinearLayout) findViewById(R.id.lyt_data_available);
		lytNoConnection  = (LinearLayout) findViewById(R.id.lyt_no_connection);
		btnCobaLagi  = (Button) findViewById(R.id.btn_coba_lagi);
		
		// Both the data layout and the no-connection layout start hidden until loading decides
		// which of them applies.
		lytDataAvailable.setVisibility(View.GONE);
		lytNoConnection.setVisibility(View.GONE);

		btnCobaLagi.setOnClickListener(new RetryClickHandler(2, this));
		
		// Starts the gate or home request; updateNotifBadges then shows badges from the
		// "adaNotif_" flags already stored.
		loadInitialData();
		updateNotifBadges();
		
		// The Handler is created on the UI thread and passed to the task, which the Timer runs on
		// its own background thread every 3000 ms after an initial 3000 ms delay. The reference is
		// kept so that onDestroy can cancel the Timer; otherwise its thread would keep running
		// after the screen is gone.
		final Handler handler  = new Handler();
		Timer timer = new Timer();
		TimerTask doAsynchronousTask = new RefreshTimerTask(handler, new HomeRefreshRunnable(this));
		timer.schedule(doAsynchronousTask, 3000L, 3000L);
		refreshTimer = timer;

		NotificationHelper notifikasi  = new NotificationHelper(instance);
		// Removes this app's notifications that are already showing when the home screen opens.
		notifikasi.notificationManager.cancelAll();

		////////////////////////////////////// Init Dialog Login
		// Init Dialog Login Siswa
		loginSiswaView  = LayoutInflater.from(instance).inflate(R.layout.dialog_login_siswa, null);
		// The dialogs are created without content here; the show methods attach the inflated view
		// each time they open one.
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		loginSiswaDialog  = builder.create();
		// Init Dialog Login Siswa
		
		// Init Dialog Login Calon Siswa
		loginCalonView  = LayoutInflater.from(instance).inflate(R.layout.dialog_login_calon_siswa, null);
		AlertDialog.Builder builder2 = new AlertDialog.Builder(instance);
		loginCalonDialog  = builder2.create();
		////////////////////////////////////// Init Dialog Login
	}

	/**
	 * Native method; its return value is sent as "api_key" in every request.
	 */
	public static native String getEncryptedApiKey();
	
	/**
	 * The FCM token is fetched asynchronously and stored as "FCMToken", so home requests sent
	 * before it arrives carry whatever token was stored earlier. A stored gate date equal to
	 * todayDate skips the gate call and goes straight to loadHomeData; otherwise a gate request
	 * goes to the natively supplied URL and GateCallback receives the result.
	 */
	public final void loadInitialData() {
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String> () {
		    @Override
		    public void onComplete(Task<String> task) {
		        if (!task.isSuccessful()) {
		            Log.w(logTag, "Gagal register device ke GCM Server", task.getException());
		            return;
		        }

		        prefs.putString("FCMToken", task.getResult());
		    }
		});
		
		String oldTglStr = prefs.getString("TglURLNodeServer");
		if (oldTglStr.equals(todayDate)) {
			loadHomeData();
			return;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api_key", getEncryptedApiKey());
		params.put("version_app", "3.1");
		params.put("id_sekolah", idSekolah);
		
		String urlKintil = getEncryptedURLGate();
		Retrofit client = ApiClient.getClient(instance, urlKintil);
		// The dialog cannot be cancelled by the user and is handed to the callback together with
		// this activity.
		ProgressDialog pd = ProgressDialog.show(instance, "", "Loading ... ", false, false);

		client.create(GateApi.class).getNodeServer(params).enqueue(new GateCallback(this, pd));
		// Cleared as soon as the request is queued, not when it finishes.
		prefs.putBoolean("Reload_home", false);
	}
	
	/**
	 * Logs out of both account types: it clears the stored ids and names, empties the notification
	 * and school-info tables, resets every "adaNotif_" and header-button flag, raises the reload
	 * flags and removes the notifications that are showing.
	 */
	public final void clearSessionData() {
		prefs.putString("ZonaWaktu", null);	

		prefs.putString("IDSiswa", null);
		prefs.putString("NamaSiswa", null);
		prefs.putString("IDKelas", null);
		prefs.putString("Kelas", null);
	
		prefs.putString("IDCalonSiswa", null);
		prefs.putString("NamaCalonSiswa", null);
		
		// Each table is emptied in its own try block, so a failure is logged and the other steps
		// still run; the helper is closed whether or not the delete succeeds.
		NotifikasiDbHelper notifikasiDbHelper = new NotifikasiDbHelper(instance);
		try {
			SQLiteDatabase db = notifikasiDbHelper.getWritableDatabase();
			db.execSQL("DELETE FROM tbl_notifikasi");
		} catch (Exception e) {
			Log.d("PIESA_APP","ERROR : " + e.getMessage());
		}
		notifikasiDbHelper.close();
		
		InfoSekolahDbHelper infoSekolahDbHelper = new InfoSekolahDbHelper(instance);
		try {
			SQLiteDatabase db = infoSekolahDbHelper.getWritableDatabase();
			db.execSQL("DELETE FROM tbl_info_sekolah");
		} catch (Exception e) {
			Log.d("PIESA_APP","ERROR : " + e.getMessage());
		}
		infoSekolahDbHelper.close();
		
		prefs.putBoolean("Reload_home", true);
		
		prefs.putBoolean("adaNotif_info_sekolah", false);
		prefs.putBoolean("adaNotif_surat_pemberitahuan", false);
		prefs.putBoolean("adaNotif_kritik_saran", false);
		
		prefs.putBoolean("Reload_komunikasi", true);
		
		prefs.putBoolean("adaNotif_presensi_kelas", false);
		prefs.putBoolean("adaNotif_presensi_mapel", false);
		prefs.putBoolean("adaNotif_presensi_ekstra", false);
		prefs.putBoolean("adaNotif_surat_ijin", false);
		prefs.putBoolean("adaNotif_nilai_mapel", false);
		prefs.putBoolean("adaNotif_nilai_ekstra", false);
		prefs.putBoolean("adaNotif_jadwal", false);
		prefs.putBoolean("adaNotif_catatan_poin", false);
		prefs.putBoolean("adaNotif_catatan_pembayaran", false);
		prefs.putBoolean("adaNotif_kenaikan_kelas", false);
		prefs.putBoolean("adaNotif_kelulusan_siswa", false);
		
		prefs.putBoolean("Reload_menu", true);
				
		prefs.putBoolean("adaNotif_icon_notif", false);
		prefs.putBoolean("Reload_icon_notif", true);
		
		prefs.putBoolean("btn_kritik_saran", false);
		prefs.putBoolean("btn_surat_pemberitahuan", false);
		prefs.putBoolean("btn_info_sekolah", false);
		prefs.putBoolean("btn_notifikasi", false);
		prefs.putBoolean("btn_opsi", false);
		prefs.putBoolean("btn_calendar", false);
		
		NotificationHelper notifikasi  = new NotificationHelper(instance);
		notifikasi.notificationManager.cancelAll();
	}
	
	/**
	 * isSiswa turns true for either kind of login. With both a student id and a
	 * prospective-student id stored, two home requests are sent, each with its own progress
	 * dialog. The guest request is sent only when neither id is stored, and it still passes
	 * whatever "IDSiswa" holds.
	 */
	public final void loadHomeData() {
		boolean isSiswa  = false;
		prefs.putBoolean("Reload_home", false);
		
		if (hasSiswaLogin(instance)) {
			isSiswa = true;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("api_key", getEncryptedApiKey());
			params.put("notif_token", prefs.getString("FCMToken"));
			params.put("id_sekolah", idSekolah);
			params.put("id_siswa", prefs.getString("IDSiswa"));
			params.put("os_type", "android");
            params.put("versi", "3.1");
            // ActivitySplash.versionCode must be non-null here, because toString is called on it
            // directly.
            params.put("build", ActivitySplash.versionCode.toString());
			
			String urlKintil = prefs.getString("URLNodeServer");
			Retrofit client = ApiClient.getClient(instance, urlKintil);
		    ProgressDialog pd = ProgressDialog.show(instance, "", "Loading ... ", false, false);

			client.create(HomeApi.class).getHomeSiswa(params).enqueue(new SchoolDataCallback(this, pd));
			prefs.putBoolean("Reload_home", false);
		}
		
		if (hasCalonSiswaLogin(instance)) {
			isSiswa = true;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("api_key", getEncryptedApiKey());
			params.put("notif_token", prefs.getString("FCMToken"));
			params.put("id_sekolah", idSekolah);
			params.put("id_calon_siswa", prefs.getString("IDCalonSiswa"));
			params.put("os_type", "android");
			
			String urlKintil = prefs.getString("URLNodeServer");
			Retrofit client = ApiClient.getClient(instance, urlKintil);
		    ProgressDialog pd = ProgressDialog.show(instance, "", "Loading ... ", false, false);

			client.create(HomeApi.class).getHomeCalonSiswa(params).enqueue(new CalonSiswaHomeCallback(this, pd));
			prefs.putBoolean("Reload_home", false);
		}

		if (! isSiswa) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("api_key", getEncryptedApiKey());
			params.put("notif_token", prefs.getString("FCMToken"));
			params.put("id_sekolah", idSekolah);
			params.put("id_siswa", prefs.getString("IDSiswa"));
			params.put("os_type", "android");
			
			String urlKintil = prefs.getString("URLNodeServer");
			Retrofit client = ApiClient.getClient(instance, urlKintil);
		    ProgressDialog pd = ProgressDialog.show(instance, "", "Loading ... ", false, false);

			client.create(HomeApi.class).getHomeUmum(params).enqueue(new GuestHomeCallback(this, pd));
			prefs.putBoolean("Reload_home", false);
		}
	}

	/**
	 * Static, and needs onCreate to have run, because it uses the static permit views and
	 * `instance`. Glide loads the permit image centred inside the view and caches the original
	 * data on disk.
	 */
	public static void refreshSuratIjin() {
		if (suratIjinDesc.equals("")) {
            layoutIjinHariIni.setVisibility(View.GONE);
		} else {
            layoutIjinHariIni.setVisibility(View.VISIBLE);
            lblKetIjinHariIni.setText(suratIjinDesc);

			Glide.with(instance).asBitmap()
					.centerInside()
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.load(suratIjinUrl)
					.into(imgSuratIjin);
		}
	}
	
	/**
	 * Reattaches the shared view, makes the window background transparent and shows the dialog,
	 * then sets the header colour and the click listeners. The listeners are set again on every
	 * call, so each new one replaces the last. The privacy link closes the dialog and opens the
	 * web viewer with "jenis_data" set to "privacy".
	 */
	public static void showLoginSiswaDialog(final Context context) {
		
		needRefresh = true;
		loginSiswaDialog.setView(loginSiswaView);
		
		loginSiswaDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		loginSiswaDialog.show();
		
		LinearLayout linearLayout8  = (LinearLayout) loginSiswaView.findViewById(R.id.linearLayout8);
		linearLayout8.setBackgroundColor(loginBackgroundColor);
		
		TextView txt_privacy  = (TextView) loginSiswaView.findViewById(R.id.txt_privacy);
		txt_privacy.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				loginSiswaDialog.dismiss();
				Bundle bundle  = new Bundle();
				bundle.putString("jenis_data", "privacy");
				Intent intent  = new Intent(context, ActivityWebViewer.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		Button btn_login_cancel  = (Button) loginSiswaView.findViewById(R.id.btn_login_cancel);
		btn_login_cancel.setOnClickListener(new CancelSiswaLoginListener());
		
		Button btn_login  = (Button) loginSiswaView.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new ClickHandler(3, context));
	}
	
	/**
	 * Works like showLoginSiswaDialog on the prospective-student view, with an extra PPDB link
	 * that sends "ppdb" and the current urlPpdb to the web viewer.
	 */
	public static void showLoginCalonDialog(final Context context) {
		
		needRefresh = true;
		loginCalonDialog.setView(loginCalonView);
		
		loginCalonDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		loginCalonDialog.show();
		
		LinearLayout linearLayout3  = (LinearLayout) loginCalonView.findViewById(R.id.linearLayout3);
		linearLayout3.setBackgroundColor(loginBackgroundColor);
		
		TextView txt_ppdb  = (TextView) loginCalonView.findViewById(R.id.txt_ppdb);
		txt_ppdb.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {			
				loginCalonDialog.dismiss();
				Bundle bundle  = new Bundle();
				bundle.putString("jenis_data", "ppdb");
				bundle.putString("url_ppdb", urlPpdb);
				Intent intent  = new Intent(context, ActivityWebViewer.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		TextView txt_privacy  = (TextView) loginCalonView.findViewById(R.id.txt_privacy);
		txt_privacy.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				loginCalonDialog.dismiss();
				Bundle bundle  = new Bundle();
				bundle.putString("jenis_data", "privacy");
				Intent intent  = new Intent(context, ActivityWebViewer.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		Button btn_login_cancel  = (Button) loginCalonView.findViewById(R.id.btn_login_cancel);
		btn_login_cancel.setOnClickListener(new CancelCalonLoginListener());
		
		Button btn_login  = (Button) loginCalonView.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new MultiClickListener(3, context));
	}
	
	/**
	 * Hides the three header badges and then shows each one whose "adaNotif_" flag is true, so a
	 * badge whose flag has been cleared disappears. notifNotifikasi is not changed here.
	 */
	public final void updateNotifBadges() {
		notifKritikSaran.setVisibility(View.GONE);
		notifSuratPemberitahuan.setVisibility(View.GONE);
		notifInfoSekolah.setVisibility(View.GONE);
		
		if (prefs.getBoolean("adaNotif_kritik_saran", false)) {
			notifKritikSaran.setVisibility(View.VISIBLE);
		}
		
		if (prefs.getBoolean("adaNotif_surat_pemberitahuan", false)) {
			notifSuratPemberitahuan.setVisibility(View.VISIBLE);
		}
		
		if (prefs.getBoolean("adaNotif_info_sekolah", false)) {
			notifInfoSekolah.setVisibility(View.VISIBLE);
		}
		prefs.putBoolean("Reload_komunikasi", false);
	}
		
	/**
	 * The adapter is set again after notifying it, and the indicator is rebound to the pager. The
	 * pager takes the full screen width and a height of h/4 + h/30; for h = 1920 that is 480 + 64
	 * = 544 pixels.
	 */
	public static void refreshGallery(ActivityMain act) {
			act.galleryAdapter.notifyDataSetChanged();
			act.viewPagerGallery.setAdapter(act.galleryAdapter);
				
			CircleIndicator indicator = (CircleIndicator) act.findViewById(R.id.circleIndicator);
			indicator.setViewPager(act.viewPagerGallery);
				
			int photoWidth = screenWidth;
			int photoHeight = (screenHeight / 4) + (screenHeight / 30);
				
			ViewGroup.LayoutParams params = act.viewPagerGallery.getLayoutParams();
			params.width = photoWidth;
			params.height = photoHeight;
			act.viewPagerGallery.setLayoutParams(params);
	}
	
	/**
	 * Rebuilds the header buttons and the menu grid from the "en_" flags in homeJson, adding an
	 * item only for the value "Y", always in the order written here. getString throws when a key
	 * is missing; the items added before that point remain, later flags are skipped, and hasPpdb
	 * keeps its earlier value if the exception comes before it is reset. The adapter is notified
	 * either way.
	 */
	public final void buildMenuItems() {
		if (homeJson == null) return;		
		btnInfoSekolah.setVisibility(View.GONE);
		btnSuratPemberitahuan.setVisibility(View.GONE);
		btnKritikSaran.setVisibility(View.GONE);
		
		// The notifications button depends only on whether a student id is stored, not on
		// homeJson.
		if (hasSiswaLogin(instance)) {
			btnNotifikasi.setVisibility(View.VISIBLE);	
		} else {
			btnNotifikasi.setVisibility(View.GONE);
		}

		menuItems.clear();
		try {
			if (homeJson.getString("en_info_sekolah").equals("Y")) {
				btnInfoSekolah.setVisibility(View.VISIBLE);
			}	
			if (homeJson.getString("en_surat_pemberitahuan").equals("Y")) {
				btnSuratPemberitahuan.setVisibility(View.VISIBLE);
			}		
			if (homeJson.getString("en_kritik_saran").equals("Y")) {
				btnKritikSaran.setVisibility(View.VISIBLE);
			}		

			if (homeJson.getString("en_presensi_kelas").equals("Y")) {
				menuItems.add(new MenuItem2(R.drawable.menu_presensi_kelas, 
							"menu_presensi_kelas", "Presensi Kelas"));
            }	
			if (homeJson.getString("en_presensi_mapel").equals("Y")) {		
				menuItems.add(new MenuItem2(R.drawable.menu_presensi_mapel, 
							"menu_presensi_mapel", "Presensi Mapel"));
            }	
			if (homeJson.getString("en_presensi_ekstra").equals("Y")) {		
				menuItems.add(new MenuItem2(R.drawable.menu_presensi_ekstra, 
							"menu_presensi_ekstra", "Presensi Ekstra"));
            }		
			if (homeJson.getString("en_surat_ijin").equals("Y")) {
				menuItems.add(new MenuItem2(R.drawable.menu_surat_ijin, 
							"menu_surat_ijin", "Surat Ijin"));
            }	
			if (homeJson.getString("en_nilai_mapel").equals("Y")) {		
				menuItems.add(new MenuItem2(R.drawable.menu_nilai_mapel, 
							"menu_nilai_mapel", "Nilai Mapel"));
            }				
			if (homeJson.getString("en_nilai_ekstra").equals("Y")) {
				menuItems.add(new MenuItem2(R.drawable.menu_nilai_ekstra, 
							"menu_nilai_ekstra", "Nilai Ekstra"));
            }		
			if (homeJson.getString("en_jadwal").equals("Y")) {
				menuItems.add(new MenuItem2(R.drawable.menu_jadwal, 
							"menu_jadwal", "Jadwal"));
            }				
			if (homeJson.getString("en_catatan_poin").equals("Y")) {
				menuItems.add(new MenuItem2(R.drawable.menu_catatan_poin, 
							"menu_catatan_poin", "Catatan Poin"));
            }				
			if (homeJson.getString("en_catatan_pembayaran").equals("Y")) {
				menuItems.add(new MenuItem2(R.drawable.menu_catatan_pembayaran, 
							"menu_catatan_pembayaran", "Catatan Pembayaran"));
            }			
			if (homeJson.getString("en_kaldik").equals("Y")) {
				menuItems.add(new MenuItem2(R.drawable.menu_kaldik, 
							"menu_kaldik", "Kaldik"));
            }				

			if (homeJson.getString("en_kenaikan_kelas").equals("Y")) {
				menuItems.add(new MenuItem2(R.drawable.menu_kenaikan_kelas, 
							"menu_kenaikan_kelas", "Kenaikan Kelas"));
            }	
			if (homeJson.getString("en_kelulusan_siswa").equals("Y")) {
				menuItems.add(new MenuItem2(R.drawable.menu_kelulusan_siswa, 
							"menu_kelulusan_siswa", "Kelulusan Siswa"));
            }	
			if (homeJson.getString("en_ppdb").equals("Y")) {
				menuItems.add(new MenuItem2(R.drawable.menu_ppdb, 
							"menu_ppdb", "PPDB"));
            }	

			// Reset first, so a home response without PPDB turns off an earlier true value.
			hasPpdb  = false;
			if (homeJson.getString("en_ppdb").equals("Y")) {
				hasPpdb  = true;
            }	
			
		} catch (JSONException e) {
			LogUtil.logJsonError(logTag, instance, e);
		}

		// Update Adapter
		menuAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The student branch is checked first, so when both ids are stored the student menu wins. A
	 * prospective student gets three fixed PPDB items and no header buttons; a guest falls through
	 * to buildMenuItems.
	 */
	public final void refreshMenu() {
		if (instance == null) return;
			
		prefs.putBoolean("Reload_menu", false);
		if (hasSiswaLogin(instance)) {
			buildMenuItems();
		} else
		if (hasCalonSiswaLogin(instance)) {
				btnInfoSekolah.setVisibility(View.GONE);
				btnSuratPemberitahuan.setVisibility(View.GONE);
				btnKritikSaran.setVisibility(View.GONE);
				btnNotifikasi.setVisibility(View.GONE);
				menuItems.clear();
				menuItems.add(new MenuItem2(R.drawable.menu_ppdb_info, 
						"menu_ppdb_info", "Info PPDB"));
				menuItems.add(new MenuItem2(R.drawable.menu_ppdb_status, 
						"menu_ppdb_status", "Status PPDB"));
				menuItems.add(new MenuItem2(R.drawable.menu_ppdb_pengumuman, 
						"menu_ppdb_pengumuman", "Pengumuman PPDB"));
				// Update Adapter
				menuAdapter.notifyDataSetChanged();
			} else {
				buildMenuItems();
			}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
	   // Any returning activity marks the home screen as needing a refresh, whatever the request
	   // or result code.
	   needRefresh = true;
	   Log.d(logTag, "ActivityMain onActivityResult . . .");
    }

	/**
	 * It starts at 0, so the first back press always shows the toast.
	 */
	public long lastBackPressTime;
	public int backPressIntervalMs = 2000;
	/**
	 * Stops the refresh timer that onCreate started, so HomeRefreshRunnable is not run for a
	 * destroyed screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		refreshTimer.cancel();
	}

	@Override
	public final void onBackPressed() {
		// A second press within backPressIntervalMs (2000 ms) of the last toast falls through to
		// the normal back handling; otherwise the toast is shown and the time is recorded.
		if (lastBackPressTime + backPressIntervalMs > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			AppToast.createNormal(0, instance, "Tekan sekali lagi untuk mengakhiri aplikasi")
					.show();
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	/**
	 * Builds a TapTarget for a feature highlight. The colours are given as resource ids, and the
	 * highlight cannot be dismissed by tapping outside, so the user must tap the target itself.
	 */
	public static TapTarget createShowcaseView(ImageView target, String title, String content) {
		TapTarget config = TapTarget.forView(target,
				title, content);

		config.outerCircleColor(R.color.orange_700);
		config.outerCircleAlpha(1f);
		config.targetCircleColor(R.color.white);
		config.titleTextSize(20);
		config.titleTextColor(R.color.white);
		config.descriptionTextSize(12);
		config.descriptionTextColor(R.color.white);
		config.dimColor(R.color.black);
		config.drawShadow(true);
		config.cancelable(false);
		config.tintTarget(true);
		config.transparentTarget(true);


		config.targetRadius(30);

		return config;
	}

	/**
	 * Reads "sp_sekolah" directly rather than through PreferenceStore; a missing or empty
	 * "IDCalonSiswa" counts as not logged in.
	 */
	public static boolean hasCalonSiswaLogin(Context context) {
		SharedPreferences prefs  = context.getSharedPreferences("sp_sekolah", 0);
		SharedPreferences.Editor editor  = prefs.edit(); 
		String calonSiswaId  = prefs.getString("IDCalonSiswa", "");
		if (calonSiswaId.equals("")) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Same check as hasCalonSiswaLogin, using "IDSiswa".
	 */
	public static boolean hasSiswaLogin(Context context) {
		SharedPreferences prefs  = context.getSharedPreferences("sp_sekolah", 0);
		SharedPreferences.Editor editor  = prefs.edit(); 
		String siswaId  = prefs.getString("IDSiswa", "");
		if (siswaId.equals("")) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Uses the static instance as its Context, so it needs the home screen to have been created.
	 * The OK handler has an empty body and does nothing extra.
	 */
	public static void showAlertDialog(String alertMessage) {
		InsetAlertDialogBuilder builder = new InsetAlertDialogBuilder(ActivityMain.instance);
		builder.setMessage(alertMessage);
		builder.addYesButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Native methods called in onCreate and loadInitialData; their results are used as the school
	 * id and the gate URL.
	 */
	public native String getEncryptedIDSekolah();
	public native String getEncryptedURLGate();

	public static String[] presensiMenuKeys;

	public static String[] presensiMenuLabels;


	public static String[] ppdbMenuKeys;

	public static String[] ppdbMenuLabels;

	public static String[] otherMenuKeys;

	public static String[] otherMenuLabels;

	public static String[] nilaiMenuKeys;

	public static String[] rentangTglLabels;

	/**
	 * The View parameter suits a click handler declared in a layout. It acts only when a permit
	 * description is stored, opening the image viewer with the permit's description and URL. Any
	 * exception thrown while starting the viewer is shown as an error toast.
	 */
	public void show_surat_ijin(View v) {
		if (! suratIjinDesc.equals("")) {
			try {
				Intent intent  = new Intent(instance, ActivityImageViewer.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("title_image", "Surat Ijin");
				intent.putExtra("desc_image", suratIjinDesc);
				intent.putExtra("tgl_image", "Hari ini");
				intent.putExtra("url_image", suratIjinUrl);
				instance.startActivity(intent);                            
			} catch (Exception er) {
				AppToast.createError(0, instance, "Load Image Gagal")
						.show();
			}
		}
	}
}
