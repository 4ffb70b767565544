/*
 * Base for the Robolectric tests. Each test gets a new local school server and the system
 * properties the app reads in place of native-library values. It then resets the app's statics,
 * which would otherwise carry over between tests in one JVM. The helpers are used in order: seed a
 * session in the preferences, open a screen and wait for its first load, then read or drive what
 * it shows. Waiting uses two clocks: idleFor advances the paused looper's clock so delayed posts
 * run, and waitFor also sleeps real time so network answers can arrive.
 */
package com.lorririx.sekolah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.firebase.messaging.RemoteMessage;
import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;
import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;
import com.lorririx.sekolah.catatan_poin.ActivityCatatanPoin;
import com.lorririx.sekolah.jadwal.ActivityJadwal;
import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstraDetail;
import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapelDetail;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.smaplusbinamandiri.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.attendance.PointsFragment;
import notify.NotifikasiMessagingService;
import schoolserver.SchoolServer;
import storage.PreferenceStore;
import ui.toast.AppToast;

/**
 * Every test runs the app against its own school server stand-in on loopback, whose clock reads
 * 2026-12-15, with the native-library values set as the start command sets them, and with the
 * app's statics as a new process has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * startServer puts both into system properties. homeOpenedBefore also copies ID_SEKOLAH into
     * ActivityMain.idSekolah.
     */
    public static final String API_KEY = "kunci-uji";
    public static final String ID_SEKOLAH = "SMAPBM-01";
    /** A server address where nothing listens. */
    protected static final String NO_SERVER = "http://127.0.0.1:1/node/";
    /** Long enough for the screens' first load, which starts 500 ms after they are created. */
    protected static final long LOAD_DELAY = 600;
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        System.setProperty("sekolah.api_key", API_KEY);
        System.setProperty("sekolah.id_sekolah", ID_SEKOLAH);
        System.setProperty("sekolah.server_date", "2026-12-15");
        server = SchoolServer.start();
        // Set only after start, because the gate URL is known only once the server is running.
        System.setProperty("sekolah.url_gate", server.gateUrl());
        // Granted up front, so screens that check these permissions continue without a runtime
        // request that would stall the test.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the statics keep their values from test to test in one JVM: back to those of a new process
        ActivityMain.instance = null;
        ActivityMain.needRefresh = true;
        ActivityMain.idSekolah = "";
        ActivityMain.urlPpdb = "";
        ActivityMain.hasPpdb = false;
        ActivityMain.suratIjinDesc = "";
        ActivityMain.suratIjinUrl = "";
        ActivityMain.suratIjinDesc0 = ActivityMain.suratIjinTitle0 = null;
        ActivityMain.ppdbMenuKeys = ActivityMain.ppdbMenuLabels = ActivityMain.presensiMenuKeys = null;
        ActivityMain.presensiMenuLabels = ActivityMain.nilaiMenuKeys = ActivityMain.rentangTglLabels = null;
        ActivityMain.otherMenuKeys = ActivityMain.otherMenuLabels = null;
        ActivityJadwal.jadwalList.clear();
        ActivityJadwal.jadwalHarian.clear();
        ActivityNilaiMapelDetail.itemList.clear();
        ActivityNilaiEkstraDetail.detailList.clear();
        ActivityNotifikasi.notifList.clear();
        ActivityNilaiMapelDetail.idPenilaian = ActivityNilaiEkstraDetail.idPenilaian = "";
        ActivityCatatanPoin.dataId = ActivityCatatanPembayaran.dataId = ActivityKritikSaran.idData = "";
        PointsFragment.startDate = PointsFragment.endDate = "";
        PointsFragment.startDateLabel = PointsFragment.endDateLabel = "";
        // AppToast keeps its last toast in a static. Clearing it stops one test's toast from
        // affecting the next.
        AppToast.currentToast = null;
        AppToast.singleToast = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * A new wrapper on each call is fine: every instance opens the same "sp_sekolah" file, so what
     * a test writes here is what the app reads.
     */
    protected static PreferenceStore prefs() {
        return new PreferenceStore(context());
    }

    /**
     * Runs the main looper, so that the server's answers reach the screen, until the condition holds:
     * up to 10 s, as the home screen's refresh runs on a real 3-second Timer.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in real time, not looper time. Answers come from network threads, so the
        // loop sleeps 10 ms, then idles the main looper to run whatever they posted.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so one that became true on the last
        // idle still passes. Otherwise the test fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Moves the fake clock on, running what falls due (0: what is due now). */
    protected static void idleFor(long millis) {
        // Robolectric's paused main looper runs delayed posts only when its clock is advanced.
        // This is what lets the screens' 500 ms first-load post run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A student logged in earlier, the node server known from today's gate call. */
    protected void loginAs(String idSiswa, String nama, String idKelas, String kelas) {
        // Must run before the screen is built. FirstRun false, together with URLNodeServer
        // pointing at the test server, lets screens send their requests straight to that server.
        PreferenceStore prefs = prefs();
        prefs.putString("IDSiswa", idSiswa);
        prefs.putString("NamaSiswa", nama);
        prefs.putString("IDKelas", idKelas);
        prefs.putString("Kelas", kelas);
        prefs.putString("ZonaWaktu", "Asia/Jakarta");
        prefs.putString("URLNodeServer", server.nodeUrl());
        prefs.putBoolean("FirstRun", false);
    }

    protected void loginAndi() {
        loginAs("SW1", "Andi Pratama", "KL1", "XI IPA 1");
    }

    protected void loginBunga() {
        loginAs("SW2", "Bunga Citra", "KL1", "XI IPA 1");
    }

    /** What the home screen, opened first in every run of the app, leaves for a screen opened alone. */
    protected static void homeOpenedBefore() {
        ActivityMain.idSekolah = ID_SEKOLAH; // the value of the native library
    }

    /** The stand-in's gate as the node server: every screen's call is answered with an error status (404). */
    protected void setRefusingNodeServer() {
        setNodeServer(server.gateUrl());
    }

    protected static void setNodeServer(String url) {
        prefs().putString("URLNodeServer", url);
    }

    /** Starts the home screen and waits until the server's answer shows. */
    protected static ActivityMain openHome() throws InterruptedException {
        // setup runs create, start and resume, so the first load is already posted when loaded
        // starts advancing the clock.
        return loaded(Robolectric.buildActivity(ActivityMain.class).setup().get());
    }

    /** The screen once its first load has been answered (its lyt_data_available shows). */
    protected static <A extends Activity> A loaded(A activity) throws InterruptedException {
        // Two steps, because the load is first delayed on the looper clock and then waits on the
        // network. idleFor fires the post, and waitFor waits for the answer to show the data
        // layout. A screen whose answer never comes fails after 10 s.
        idleFor(LOAD_DELAY);
        waitFor(() -> activity.findViewById(R.id.lyt_data_available).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The home menu's cell with that title. */
    protected static View menuCell(ActivityMain main, String title) {
        // Only attached cells are searched, so a title scrolled out of view is reported as
        // missing.
        for (int i = 0; i < main.recyclerMenu.getChildCount(); i++) {
            View cell = main.recyclerMenu.getChildAt(i);
            if (text(cell, R.id.txt_menu).equals(title)) return cell;
        }
        throw new AssertionError("no menu cell " + title);
    }

    /** Taps the home menu's cell with that title and starts the screen it asks for, up to its first load. */
    protected static <T extends Activity> ActivityController<T> openFromMenu(ActivityMain main, String title,
            Class<T> type) {
        menuCell(main, title).findViewById(R.id.card_menu).performClick();
        // Robolectric only records the started intent. The test builds the target from that intent
        // itself, so the extras are kept. The class check fails the test if the tap opened a
        // different screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Unlike loaded, there is no waitFor here. The caller decides which answer to wait for.
        idleFor(LOAD_DELAY);
        return screen;
    }

    /** Builds the activity that the given one asked to start last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextScreen(from, type).get();
    }

    protected static <T extends Activity> ActivityController<T> nextScreen(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent out of the queue, so repeated calls return
        // successive starts. null means nothing more was started.
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The class of the screen that the intent starts, then the extras of those keys that it carries, by "|". */
    protected static String startedScreen(Intent intent, String... extraKeys) {
        // The regex keeps the text after the last dot, whether the short name is
        // ".jadwal.ActivityJadwal" or a full name. Keys without an extra are skipped, so a call
        // might give "ActivityJadwal|SW1".
        StringBuilder out = new StringBuilder(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (String key : extraKeys) {
            if (intent.hasExtra(key)) out.append('|').append(intent.getStringExtra(key));
        }
        return out.toString();
    }

    /** The page the web viewer loaded from the server's answer. */
    protected static String html(ActivityWebViewer viewer) throws InterruptedException {
        idleFor(LOAD_DELAY);
        // Waits until the viewer's progress dialog exists and has been dismissed. ResultCallback
        // dismisses it on success and on failure, so a message page is returned as well.
        waitFor(() -> viewer.progressDialog != null && !viewer.progressDialog.isShowing());
        return shadowOf(viewer.webView).getLastLoadDataWithBaseURL().data;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int color(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    /** The row at that position of a list, laid out at the full width and height it needs. */
    protected static View row(RecyclerView list, int position) {
        // A RecyclerView creates rows only during layout. Measuring at 1080 px wide with unlimited
        // height lays out rows beyond a phone-sized screen too, so findViewByPosition can find
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The texts (view textId) of the rows that blink (their lyt_item animated) when they come on the
     * screen, from now on, in the list and the lists nested in its rows.
     */
    protected static List<String> blinkingRows(RecyclerView list, int textId) {
        List<String> blinking = new ArrayList<>();
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            // Nested lists are tracked in a set, so each one gets this listener only once, however
            // often its parent row is reattached.
            final Set<RecyclerView> watched = new HashSet<>();

            @Override
            public void onChildViewAttachedToWindow(View row) {
                View item = row.findViewById(R.id.lyt_item);
                // A row counts as blinking if lyt_item has an animation when it attaches. Rows
                // attached before this call are never seen.
                if (item != null && item.getAnimation() != null) blinking.add(text(row, textId));
                RecyclerView nested = row.findViewById(R.id.recyclerView);
                // The same listener is reused for nested lists, so their rows are checked and
                // their own nested lists are followed too.
                if (nested != null && watched.add(nested)) nested.addOnChildAttachStateChangeListener(this);
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        // The list fills later, as rows attach. Callers read it after the list has been laid out
        // or scrolled.
        return blinking;
    }

    /** The text of the last AppToast shown (AppToast shows it in its own view). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.toast_text);
    }

    /** The last dialog shown, unless it is a progress dialog. */
    protected static AlertDialog alertDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // instanceof also rejects null, so having no dialog gives null. ProgressDialog extends
        // android.app.AlertDialog, not the androidx class, so it gives null as well.
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    protected static String message(AlertDialog dialog) {
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** Taps the item of the popup menu shown last; returns its title. */
    protected static String choosePopupItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        // The listener is called directly, so the popup does not need to be on screen. An id that
        // is not in the menu makes findItem return null, and the calls that follow then fail.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        return item.getTitle().toString();
    }

    protected static MaterialDatePicker<?> datePicker(FragmentManager fragments) {
        // Runs pending work first, because the picker is shown through a fragment transaction that
        // commits only on the looper.
        idleFor(0);
        return (MaterialDatePicker<?>) fragments.findFragmentByTag("MATERIAL_DATE_PICKER");
    }

    /** In the open date picker, taps the given days of the month it shows, then OK. */
    protected static void pickDays(FragmentManager fragments, String... days) {
        View root = datePicker(fragments).requireDialog().getWindow().getDecorView();
        GridView grid = root.findViewById(R.id.month_grid);
        for (String day : days) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                // Cells are matched by their exact text, so "1" taps only the cell reading 1, not
                // 10 or 11. On a range picker, the first day tapped becomes the start and the
                // second becomes the end.
                if (((TextView) cell).getText().toString().equals(day)) grid.performItemClick(cell, grid.getPositionForView(cell), 0);
            }
        }
        root.findViewById(R.id.confirm_button).performClick();
        // Lets the confirm listeners and the dialog's dismissal run before the test checks the
        // screen.
        idleFor(0);
    }

    /** A push message from the school, with its screen's params, handed to the app's messaging service as the push host does. */
    protected static void push(String notifId, String title, String tglNotif, String image, String... params) {
        Bundle data = new Bundle();
        data.putString("notif_id", notifId);
        data.putString("notif_title", title);
        data.putString("notif_desc", "Isi " + title);
        data.putString("tgl_notif", tglNotif);
        if (image != null) data.putString("notif_image", image);
        // Extra params become param_1, param_2 and so on, in the given order. For example,
        // push(..., "jadwal", "SW1") sets param_1 to jadwal and param_2 to SW1.
        for (int i = 0; i < params.length; i++) data.putString("param_" + (i + 1), params[i]);
        // The service is created through Robolectric and given the message directly on this
        // thread. Whatever it does synchronously is done by the time push returns.
        Robolectric.setupService(NotifikasiMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }
}
