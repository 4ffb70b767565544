package com.lorririx.sekolah._viewer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.l_2;
import com.bumptech.glide.m;
import com.lorririx.smaplusbinamandiri.R;

import d2.f_2;

import app.insets.d;

import j0.p0_2;

import u1.j_2;

import ui.toast.AppToast;

public class ActivityImageViewer extends d {

    public ActivityImageViewer activity;
    public ImageView imageView;
    public TextView titleView, dateView, descriptionView;
    public ProgressBar progressBar;
    public LinearLayout titleLayout;
    public r9.d photoViewAttacher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        // Lets the window extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(0);
        p0_2.a(getWindow(), false);

        activity = this;
        imageView = findViewById(R.id.imgview);
        titleView = findViewById(R.id.txt_title);
        dateView = findViewById(R.id.txt_tgl_sekarang);
        descriptionView = findViewById(R.id.txt_deskripsi);
        titleLayout = findViewById(R.id.lyt_title);
        progressBar = findViewById(R.id.progressBar);

        // finish() does not return from onCreate; the lines below still run.
        if (getIntent().getExtras() == null) {
            AppToast.createError(Toast.LENGTH_SHORT, activity, "Undefine Intent Extra").show();
            finish();
        }
        String imgUrl = getIntent().getStringExtra("url_image");
        titleView.setText(getIntent().getStringExtra("title_image"));
        dateView.setText(getIntent().getStringExtra("tgl_image"));
        descriptionView.setText(getIntent().getStringExtra("desc_image"));

        // A missing extra sets empty text, so this also hides the title when "title_image" is
        // absent. The description is never hidden.
        if (titleView.getText().toString().equals(""))
            titleView.setVisibility(View.GONE);
        if (dateView.getText().toString().equals(""))
            dateView.setVisibility(View.GONE);

        // The image stays invisible until the success callback shows it; the failure callback only
        // hides the progress bar.
        imageView.setVisibility(View.INVISIBLE);
        m requestManager = com.bumptech.glide.b_2.d(activity);
        d2.a_2 requestOptions = new l_2<>(requestManager.m, requestManager, Bitmap.class, requestManager.n).x(m.w);
        ((l_2) ((l_2) ((l_2) requestOptions.k(u1.l_2.b, new j_2(), true))
                .d(n1.l_2.c))
                .i())
                .D(imgUrl)
                .C(new f_2<Bitmap>() {
                              @Override
                              public final void b(Object resource) {
                                  imageView.setVisibility(View.VISIBLE);
                                  // The zoom attacher is created only here, so photoViewAttacher
                                  // is null until an image has loaded.
                                  photoViewAttacher = new r9.d(imageView);
                                  photoViewAttacher.l();
                                  // Inside the anonymous class, this is the Glide callback object,
                                  // not the activity.
                                  photoViewAttacher.v = new ImageTapListener(this);
                                  progressBar.setVisibility(View.INVISIBLE);
                              }

                              @Override
                              public final void c() {
                                  progressBar.setVisibility(View.INVISIBLE);
                              }
                          }
                ).A(imageView);
    }

    /**
     * The public void method(View) form is what an android:onClick attribute needs.
     */
    public void akhiri_page(View view) {
        finish();
    }


}
