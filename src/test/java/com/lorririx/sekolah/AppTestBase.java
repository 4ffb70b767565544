package com.lorririx.sekolah;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;
import storage.PreferenceStore;

/**
 * Every test runs the app against its own school server stand-in on loopback, whose clock reads
 * 2026-12-15, with the native-library values set as the start command sets them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String API_KEY = "kunci-uji";
    public static final String ID_SEKOLAH = "SMAPBM-01";
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        System.setProperty("sekolah.api_key", API_KEY);
        System.setProperty("sekolah.id_sekolah", ID_SEKOLAH);
        System.setProperty("sekolah.server_date", "2026-12-15");
        server = SchoolServer.start();
        System.setProperty("sekolah.url_gate", server.gateUrl());
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Runs the main looper, so that the server's answers reach the screen, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A student logged in earlier, the node server known from today's gate call. */
    protected void loginAs(String idSiswa, String nama, String idKelas, String kelas) {
        PreferenceStore prefs = new PreferenceStore(context());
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

    /** Builds the activity that the given one asked to start last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
