package com.lorririx.sekolah.welcome;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import listeners.SplashPermissionErrorListener;
import listeners.SplashPermissionListener;

import com.karumi.dexter.Dexter;
import com.lorririx.smaplusbinamandiri.R;

import app.insets.d;

import java.util.ArrayList;
import java.util.List;

public class ActivitySplash extends d {

    public TextView versionNameText;
    public TextView versionCodeText;
    /**
     * Shown as "Build 319" here and read by ActivityIntro for its own label.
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

        // API 33 and later ask for READ_MEDIA_IMAGES; older versions ask for both external storage
        // permissions. INTERNET and CAMERA are requested on every version.
        if (Build.VERSION.SDK_INT >= 33) {
            app_permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            app_permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        permissions.add(app_permission);
        permissions.add(Manifest.permission.INTERNET);
        permissions.add(Manifest.permission.CAMERA);

        // onSameThread delivers the permission results on the thread that calls check, here the
        // main thread.
        Dexter.withActivity(this)
                .withPermissions(permissions).withListener(new SplashPermissionListener(this))
                .withErrorListener(new SplashPermissionErrorListener(this))
                .onSameThread()
                .check();

        // re-applies the current settings and turns the last flag off
        Typeface typeface = f8.a_2.a;
        int size = f8.a_2.b;
        boolean enabled = f8.a_2.c;
        f8.a_2.a = typeface;
        f8.a_2.b = size;
        f8.a_2.c = enabled;
        f8.a_2.d = false;
    }
}
