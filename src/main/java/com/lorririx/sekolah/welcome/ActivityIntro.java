/*
 * Runs a five-page intro pager of full-screen images with a row of dot indicators.
 * IntroPagerAdapter inflates one page per image, and PageChangeListener redraws the dots on every
 * page change. The listener also switches which controls are visible: skip and the school/version
 * labels on the first page, skip alone on the middle pages, start alone on the last.
 * openMainIfFirstRun opens ActivityMain only while the "FirstRun" preference is still true, stores
 * false, and always closes the intro.
 */
package com.lorririx.sekolah.welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorririx.smaplusbinamandiri.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import storage.PreferenceStore;

import app.login.SkipClickListener;
import app.login.StartClickListener;

public class ActivityIntro extends AppCompatActivity {
    /**
     * These are parallel arrays indexed by page position. introImages sets the page count and
     * introColors sets the dot count, so both must keep the same length.
     */
    public int[] introImages;
    public int[] introColors;
    public static final int ZERO = 0;
    public Button startButton;
    public Button skipButton;
    public TextView schoolNameLabel;
    public TextView versionNameText;
    public TextView versionCodeText;
    public PreferenceStore preferences;
    public PageChangeListener pageChangeListener = new PageChangeListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        preferences = new PreferenceStore(this);
        // All five pages use a white background. Only the image differs from page to page.
        introImages = new int[5];
        introColors = new int[5];
        introImages[ZERO] = R.drawable.intro_1;
        introColors[ZERO] = R.color.white;
        introImages[1] = R.drawable.intro_2;
        introColors[1] = R.color.white;
        introImages[2] = R.drawable.intro_3;
        introColors[2] = R.color.white;
        introImages[3] = R.drawable.intro_4;
        introColors[3] = R.color.white;
        introImages[4] = R.drawable.intro_5;
        introColors[4] = R.color.white;

        ViewPager viewPager = findViewById(R.id.view_pager);
        startButton = findViewById(R.id.btn_mulai);
        skipButton = findViewById(R.id.btn_skip);
        schoolNameLabel = findViewById(R.id.lbl_nama_sekolah);
        versionNameText = findViewById(R.id.txt_ver_name);
        versionCodeText = findViewById(R.id.txt_ver_code);
        versionNameText.setText("Versi 3.1");
        // The build number comes from ActivitySplash.versionCode, so both screens show the same
        // value.
        versionCodeText.setText("Build " + ActivitySplash.versionCode);

        // The first dot is marked here because the pager listener is added afterwards and is not
        // called for the starting page.
        updateDots(ZERO);
        viewPager.setAdapter(new IntroPagerAdapter());
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Hiding start here matches the state that onPageSelected sets for page 0.
        startButton.setVisibility(View.INVISIBLE);

        startButton.setOnClickListener(new StartClickListener(this));
        skipButton.setOnClickListener(new SkipClickListener(this));
    }

    /**
     * Rebuilds the whole dot row on each call instead of recolouring it. One 15×15 px dot with 10
     * px margins is created per entry of introColors and tinted gray, then the dot at index is
     * tinted green. index must lie between 0 and introColors.length - 1.
     */
    public void updateDots(int index) {
        LinearLayout LinearLayoutDots = findViewById(R.id.layoutDots);

        ImageView[] dots = new ImageView[introColors.length];

        LinearLayoutDots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.bg_dot_white);
            dots[i].setColorFilter(getResources().getColor(R.color.gray_300), PorterDuff.Mode.SRC_IN);
            LinearLayoutDots.addView(dots[i]);
        }
        // For example, index 2 leaves dots 0, 1, 3 and 4 gray and turns the third dot green.
        dots[index].setImageResource(R.drawable.bg_dot_white);
        dots[index].setColorFilter(getResources().getColor(R.color.green_500), PorterDuff.Mode.SRC_IN);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            updateDots(index);
            // Page 0 keeps skip and the school name and version labels. The last page shows only
            // start, and the pages in between show only skip.
            if (index == ZERO) {
                startButton.setVisibility(View.INVISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                schoolNameLabel.setVisibility(View.VISIBLE);
                versionNameText.setVisibility(View.VISIBLE);
                versionCodeText.setVisibility(View.VISIBLE);
            } else if (index == introImages.length - 1) {
                startButton.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.INVISIBLE);
                schoolNameLabel.setVisibility(View.INVISIBLE);
                versionNameText.setVisibility(View.INVISIBLE);
                versionCodeText.setVisibility(View.INVISIBLE);
            } else {
                startButton.setVisibility(View.INVISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                schoolNameLabel.setVisibility(View.INVISIBLE);
                versionNameText.setVisibility(View.INVISIBLE);
                versionCodeText.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final class IntroPagerAdapter extends PagerAdapter {

        public IntroPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            View inflate = ((LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_intro, viewGroup, false);
            ImageView imgView = inflate.findViewById(R.id.img_intro);
            imgView.setImageResource(introImages[i]);
            View parent = inflate.findViewById(R.id.lyt_parent);
            parent.setBackgroundColor(getResources().getColor(introColors[i]));
            viewGroup.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(View handleView, Object obj) {
            return handleView == obj;
        }

        @Override
        public int getCount() {
            return introImages.length;
        }
    }

    /**
     * "FirstRun" defaults to true when unset. Only then is ActivityMain started and the flag
     * stored as false, so any later call simply closes the intro.
     */
    public void openMainIfFirstRun() {
        Boolean isFirstRun = preferences.getBoolean("FirstRun", true);
        if (isFirstRun) {
            Intent main = new Intent(ActivityIntro.this, ActivityMain.class);
            startActivity(main);
            preferences.putBoolean("FirstRun", false);
        }
        finish();
    }
}
