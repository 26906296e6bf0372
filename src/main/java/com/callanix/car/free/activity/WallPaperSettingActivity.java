/*
 * Settings screen for the clock wallpaper, with a seek bar for clock size and two checkbox rows
 * for showing the second hand and animating it smoothly. Every change is written straight to
 * PreferenceStore, which the wallpaper engine reads while drawing, so there is no separate save
 * step. Banners from both ad libraries are added at the top, and a Facebook interstitial is
 * created, which its manager shows as soon as it loads.
 */
package com.callanix.car.free.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.callanix.car.free.R;
import com.callanix.car.free.utils.BannerAdHelper;
import com.callanix.car.free.utils.InterstitialAdManager;
import com.callanix.car.free.utils.PreferenceStore;

public class WallPaperSettingActivity extends AppCompatActivity {

    SeekBar clockSizeBar;
    ImageView showSecondIcon, secondAnimationIcon;
    InterstitialAdManager adManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        RelativeLayout rlAds = findViewById(R.id.rl_ads);
        // Passing false means a Facebook banner failure adds no AdMob banner here; the AdMob
        // banner goes into its own container on the next line.
        BannerAdHelper.addFacebookBanner(this, findViewById(R.id.rl_adsfb), 0, false);
        BannerAdHelper.addAdMobBanner(this, rlAds, 0);

        // Makes the wallpaper reload its bitmaps on the next frame
        PreferenceStore.setSettings(true);

        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        clockSizeBar = findViewById(R.id.seekbar);
        // The stored value is set before the maximum; its range 0 to 60 is turned by the wallpaper
        // into the clock's side length.
        clockSizeBar.setProgress(PreferenceStore.getClockSize());
        clockSizeBar.setMax(60);
        clockSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step of a drag is committed at once, not only when the touch ends.
                PreferenceStore.setClockSize(progress);
            }
        });

        showSecondIcon = findViewById(R.id.imgShowSecond);
        secondAnimationIcon = findViewById(R.id.imgSecondAnimation);

        findViewById(R.id.layoutShowSecond).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips the stored flag and swaps the icon to match; the engine reads
                // isShowSecond on every frame, so the second hand appears or disappears without a
                // reload.
                if (PreferenceStore.isShowSecond()) {
                    PreferenceStore.setShowSecond(false);
                    showSecondIcon.setImageResource(R.drawable.checkbox_unchecked);
                } else {
                    PreferenceStore.setShowSecond(true);
                    showSecondIcon.setImageResource(R.drawable.checkbox_checked);
                }
            }
        });

        findViewById(R.id.layoutSecondAnimation).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning animation on makes the engine add the millisecond fraction to the second
                // hand's angle so it sweeps instead of ticking; it has a visible effect only while
                // the second hand is shown.
                if (PreferenceStore.isSecondAnimation()) {
                    PreferenceStore.setSecondAnimation(false);
                    secondAnimationIcon.setImageResource(R.drawable.checkbox_unchecked);
                } else {
                    PreferenceStore.setSecondAnimation(true);
                    secondAnimationIcon.setImageResource(R.drawable.checkbox_checked);
                }
            }
        });

        // The initial icons mirror the stored values, and both flags default to true.
        if (PreferenceStore.isShowSecond())
            showSecondIcon.setImageResource(R.drawable.checkbox_checked);
        else
            showSecondIcon.setImageResource(R.drawable.checkbox_unchecked);

        if (PreferenceStore.isSecondAnimation())
            secondAnimationIcon.setImageResource(R.drawable.checkbox_checked);
        else
            secondAnimationIcon.setImageResource(R.drawable.checkbox_unchecked);

        adManager = new InterstitialAdManager();
        // This call also starts loading, and the manager's listener shows the ad as soon as it
        // arrives, so it can appear over this screen at any point.
        adManager.createFacebookInterstitial(this);
    }

}
