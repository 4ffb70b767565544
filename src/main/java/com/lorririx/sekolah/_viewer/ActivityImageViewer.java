/*
 * Shows one image from a URL passed in the intent extras, with an optional title, date and
 * description. Glide loads the image as a bitmap while a progress bar shows. When the bitmap is
 * ready, a PhotoViewAttacher is attached for zooming and gets a tap listener. On failure, only the
 * progress bar is hidden.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.lorririx.smaplusbinamandiri.R;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.WindowCompat;

import uk.co.senab.photoview.PhotoViewAttacher;

import ui.toast.AppToast;

public class ActivityImageViewer extends AppCompatActivity {

    public ActivityImageViewer activity;
    public ImageView imageView;
    public TextView titleView, dateView, descriptionView;
    public ProgressBar progressBar;
    public LinearLayout titleLayout;
    /**
     * Null until the first bitmap arrives in onResourceReady.
     */
    public PhotoViewAttacher photoViewAttacher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        // Lets the layout extend under the system bars; the decor view is also told not to fit
        // system windows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Clears any system UI visibility flags on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(0);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        activity = this;
        imageView = findViewById(R.id.imgview);
        titleView = findViewById(R.id.txt_title);
        dateView = findViewById(R.id.txt_tgl_sekarang);
        descriptionView = findViewById(R.id.txt_deskripsi);
        titleLayout = findViewById(R.id.lyt_title);
        progressBar = findViewById(R.id.progressBar);

        // Without extras, an error toast is shown and the activity is asked to finish.
        if (getIntent().getExtras() == null) {
            AppToast.createError(Toast.LENGTH_SHORT, activity, "Undefine Intent Extra").show();
            finish();
        }
        String imgUrl = getIntent().getStringExtra("url_image");
        titleView.setText(getIntent().getStringExtra("title_image"));
        dateView.setText(getIntent().getStringExtra("tgl_image"));
        descriptionView.setText(getIntent().getStringExtra("desc_image"));

        // TextView stores a null text as empty, so a missing extra also hides its view.
        if (titleView.getText().toString().equals(""))
            titleView.setVisibility(View.GONE);
        if (dateView.getText().toString().equals(""))
            dateView.setVisibility(View.GONE);

        // INVISIBLE keeps the view's layout space while the progress bar shows; it becomes visible
        // on success.
        imageView.setVisibility(View.INVISIBLE);
        RequestManager requestManager = Glide.with(activity);
        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap();
        // DATA caches the downloaded source data on disk; centerInside scales the image to fit
        // without cropping.
        requestBuilder.centerInside()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(imgUrl)
                .listener(new RequestListener<Bitmap>() {
                              @Override
                              public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                  imageView.setVisibility(View.VISIBLE);
                                  // The bitmap is set here, before the attacher measures it; true
                                  // tells Glide that the view is already done.
                                  imageView.setImageBitmap(resource);
                                  // The attacher wraps the ImageView for zoom; update() makes it
                                  // re-read the newly set bitmap.
                                  photoViewAttacher = new PhotoViewAttacher(imageView);
                                  photoViewAttacher.update();
                                  // Taps are handled by ImageTapListener, which receives this
                                  // activity.
                                  photoViewAttacher.setOnViewTapListener(new ImageTapListener(ActivityImageViewer.this));
                                  progressBar.setVisibility(View.INVISIBLE);
                                  return true;
                              }

                              @Override
                              public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                  progressBar.setVisibility(View.INVISIBLE);
                                  // Returning false leaves failure handling to Glide's target; the
                                  // image view stays invisible.
                                  return false;
                              }
                          }
                ).into(imageView);
    }

    /**
     * A public method taking a View, the form used by XML onClick attributes; it closes the
     * viewer.
     */
    public void akhiri_page(View view) {
        finish();
    }


}
