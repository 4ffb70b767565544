/*
 * Shows the app's version and build number, then asks Dexter for the runtime permissions this
 * Android version needs. PermissionListener and SplashPermissionErrorListener receive the outcome.
 * onPermissionsGranted then routes to the intro or the main screen based on the "FirstRun"
 * preference.
 */
package com.lorririx.sekolah.welcome;

import android.Manifest;
import android.content.Intent;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import listeners.SplashPermissionErrorListener;
import app.login.PermissionListener;

import com.karumi.dexter.Dexter;
import com.lorririx.smaplusbinamandiri.R;

import androidx.appcompat.app.AppCompatActivity;

import storage.PreferenceStore;
import ui.toast.AppToast;

import java.util.ArrayList;
import java.util.List;

public class ActivitySplash extends AppCompatActivity {

    public TextView versionNameText;
    public TextView versionCodeText;
    /**
     * Static so that ActivityIntro reads the same build number without holding a reference to the
     * splash.
     */
    public static Integer versionCode = 319;
    public int splashDelay = 3000;
    public ActivitySplash activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        versionNameText = findViewById(R.id.txt_ver_name);
        versionCodeText = findViewById(R.id.txt_ver_code);
        versionNameText.setText("Versi 3.1");
        versionCodeText.setText("Build " + versionCode);
        List<String> permissions = new ArrayList<>();
        String app_permission = "";

        // On API 33 and above, media access is requested through READ_MEDIA_IMAGES. Below 33, both
        // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are requested, and the read permission
        // is added first.
        if (Build.VERSION.SDK_INT >= 33) {
            app_permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            app_permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        permissions.add(app_permission);
        permissions.add(Manifest.permission.INTERNET);
        permissions.add(Manifest.permission.CAMERA);

        // All permissions are checked as a single request. With onSameThread, the listener
        // callbacks run on the thread that called check().
        Dexter.withActivity(this)
                .withPermissions(permissions).withListener(new PermissionListener(this))
                .withErrorListener(new SplashPermissionErrorListener(this))
                .onSameThread()
                .check();

        // re-applies the current settings and turns the last flag off
        Typeface typeface = AppToast.typeface;
        int size = AppToast.textSize;
        boolean enabled = AppToast.tintIcon;
        AppToast.typeface = typeface;
        AppToast.textSize = size;
        AppToast.tintIcon = enabled;
        AppToast.singleToast = false;
    }

    /**
     * Called by PermissionListener once every permission is granted and the splash delay has
     * passed. The first run goes through the intro, which opens ActivityMain itself; later runs
     * open ActivityMain directly. The splash closes in both cases.
     */
    public void onPermissionsGranted() {
        PreferenceStore preferences = new PreferenceStore(this);
        // The flag stays true until ActivityIntro.openMainIfFirstRun stores false, so the intro
        // path is taken until that method runs.
        if (preferences.getBoolean("FirstRun", true)) {
            startActivity(new Intent(this, ActivityIntro.class));
        } else {
            startActivity(new Intent(this, ActivityMain.class));
        }
        finish();
    }
}
