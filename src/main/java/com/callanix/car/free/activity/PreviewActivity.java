/*
 * Hosts the wallpaper editor: a square preview area holds a DrawView two thirds of the screen
 * wide, and buttons open pickers for background, dial, digit and hands assets, a clock size
 * slider, a gallery crop flow and the live wallpaper setter. Each picker fills the one shared
 * RecyclerView from an assets folder, and its adapter stores the choice in PreferenceStore and
 * then calls closeEditor, which redraws and hides the grid through onBackPressed. A gallery image
 * goes through UCrop, and the cropped file's path becomes the background. Setting the wallpaper
 * first tries to show an interstitial, and setLiveWallpaper runs when the ad closes or when none
 * is shown; returning from that screen reloads an ad about half the time.
 */
package com.callanix.car.free.activity;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.callanix.car.free.R;
import com.callanix.car.free.picker.BackgroundAdapter;
import com.callanix.car.free.picker.DialAdapter;
import com.callanix.car.free.picker.DigitAdapter;
import com.callanix.car.free.picker.HandsAdapter;
import com.callanix.car.free.utils.BannerAdHelper;
import com.callanix.car.free.utils.DisplayUtils;
import com.callanix.car.free.utils.InterstitialAdManager;
import com.callanix.car.free.utils.MyWallpaperService;
import com.callanix.car.free.utils.PreferenceStore;
import com.callanix.car.free.view.CustomTextView;
import com.callanix.car.free.view.DrawView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdManager.AdClosedListener {

    /**
     * Redrawn through refresh after every stored change: a crop result, a picker choice or a
     * slider release.
     */
    DrawView drawView;
    CustomTextView titleView;
    InterstitialAdManager adManager;
    SeekBar seekBar;
    /**
     * Request code for the gallery chooser, matched in onActivityResult; it has to differ from
     * UCrop.REQUEST_CROP and from requestWallpaperCode so the branches there stay apart.
     */
    private final int requestGalleryCode = 11;
    /**
     * Request code for the wallpaper screen; onActivityResult reacts to it whatever the result
     * code is.
     */
    private final int requestWallpaperCode = 101;

    /**
     * Returns the entry names directly under an assets folder, without the folder prefix, which
     * the adapters add back. Returns null when the folder is empty or missing, or when listing
     * throws IOException, which is swallowed; so a non-null result always holds at least one name.
     */
    private ArrayList<String> listAssets(String mainDir) {
        ArrayList<String> assets = new ArrayList<>();

        try {
            String[] assetsList = getAssets().list(mainDir);

            if (assetsList != null && assetsList.length > 0) {
                Collections.addAll(assets, assetsList);
                return assets;
            }
        } catch (IOException e) {

        }
        return null;
    }

    /**
     * UCrop.getOutput gives back the file URI passed as the destination in onActivityResult, so
     * getPath stores the cache file path, not a URI string, as the background before the preview
     * redraws.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            PreferenceStore.setBackground(resultUri.getPath()+"");
            drawView.refresh();
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows UCrop's own error message as a long toast, or a generic short toast when the result
     * carries no throwable.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Offers every app that can return an openable image through a system chooser; the picked URI
     * comes back in onActivityResult under requestGalleryCode.
     */
    private void openGallery() {

        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), requestGalleryCode);
    }

    /**
     * Opens the dial picker: a new two-column grid and a new DialAdapter are set on the shared
     * RecyclerView on each call, replacing the previous picker's adapter. Making the grid visible
     * is what onBackPressed checks in order to close it.
     */
    void showClockGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DialAdapter adapter = new DialAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(listAssets("dial"));
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        titleView.setText("Clock");
    }

    /**
     * Same flow as showClockGrid, with the digit folder and DigitAdapter.
     */
    void showDigitGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DigitAdapter adapter = new DigitAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(listAssets("digit"));
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        titleView.setText("Digit");
    }

    /**
     * Same flow, with the hands folder; HandsAdapter stores each choice as four linked asset
     * paths.
     */
    void showHandsGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        HandsAdapter adapter = new HandsAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(listAssets("hands"));
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        titleView.setText("Hands");
    }

    /**
     * Same flow, with the bg folder; BackgroundAdapter stores its choice with an android_asset
     * prefix, unlike the other pickers.
     */
    void showBackgroundGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        BackgroundAdapter adapter = new BackgroundAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(listAssets("bg"));
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        titleView.setText("Background");
    }

    /**
     * Called by each picker adapter after it stores a choice: redraws first, then onBackPressed
     * hides the open grid and restores the title, back icon and settings button.
     */
    public void closeEditor() {
        drawView.refresh();
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        BannerAdHelper.addFacebookBanner(this, findViewById(R.id.rl_ads), 1, true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width in pixels sets every size below.
        final int screenWidth = dm.widthPixels;

        titleView = findViewById(R.id.tv_header);
        findViewById(R.id.ivbtn_back).setOnClickListener(this);

        findViewById(R.id.ivbtn_setwallpaper).setOnClickListener(this);
        findViewById(R.id.ivbtn_settings).setOnClickListener(this);
        findViewById(R.id.ivbtn_gallery).setOnClickListener(this);
        findViewById(R.id.ivbtn_bg).setOnClickListener(this);
        findViewById(R.id.ivbtn_clock).setOnClickListener(this);
        findViewById(R.id.ivbtn_digit).setOnClickListener(this);
        findViewById(R.id.ivbtn_hands).setOnClickListener(this);

        findViewById(R.id.ivbtn_clocksize).setOnClickListener(this);

        drawView = findViewById(R.id.drawview);

        // rl_middle becomes a square, screenWidth on each side.
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        findViewById(R.id.rl_middle).setLayoutParams(middleParams);

        // The drawing frame is two thirds of the width and the full width tall, e.g. 1080 px gives
        // 720 by 1080, a 2:3 portrait box centred in the square.
        final int drawWidth = (int) (0.66666667f * screenWidth);

        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams(drawWidth, screenWidth);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        findViewById(R.id.fl_drawview).setLayoutParams(param);

        // DrawView gets the same size as its frame, which has to happen before its first refresh.
        drawView.setSize(drawWidth, screenWidth);
        drawView.refresh();

        seekBar = findViewById(R.id.seekbar);
        // The slider starts from the stored size and is capped at 60.
        seekBar.setProgress(PreferenceStore.getClockSize());
        seekBar.setMax(60);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Saves every intermediate value, so the stored size follows the thumb even before
                // release.
                PreferenceStore.setClockSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Redraws once per drag, after the last value has been saved, rather than on every
                // step.
                drawView.refresh();
            }
        });

        titleView.setText(getResources().getString(R.string.title_preview));

        // The interstitial is created and requested up front so it can be ready when the
        // set-wallpaper button is pressed; this activity hears of its dismissal through
        // onAdClosed.
        adManager = new InterstitialAdManager();
        adManager.setAdClosedListener(this);
        adManager.createAdMobInterstitial(this);
        adManager.loadAdMobRequest();


    }

    /**
     * Asks the system to preview this app's wallpaper service directly. If no activity handles
     * that, it falls back to the generic live wallpaper chooser.
     */
    void setLiveWallpaper() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(PreviewActivity.this, MyWallpaperService.class));
            startActivityForResult(intent, requestWallpaperCode);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            startActivityForResult(intent, requestWallpaperCode);
        }
    }

    /**
     * Once the interstitial is dismissed, goes on to the wallpaper screen that the ad held back.
     */
    @Override
    public void onAdClosed() {
        setLiveWallpaper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a successful result reaches the gallery and crop steps; a cancelled pick or crop
        // does nothing, and UCrop.RESULT_ERROR only shows a toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestGalleryCode) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // Crops the picked image into one fixed cache file, overwritten by each crop,
                    // locked to the screen's aspect ratio; UCrop reports back here under
                    // UCrop.REQUEST_CROP.
                    UCrop.of(selectedUri, Uri.fromFile(new File(getCacheDir(), "sample_image.jpg")))
                            .withAspectRatio(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight())
                            .start(this);
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }

        // Checked apart from the result code, so coming back counts whether or not the wallpaper
        // was applied. nextInt(2) gives 0 or 1, so a new interstitial is created and loaded about
        // half the time.
        if (requestCode == requestWallpaperCode) {
            Random rand = new Random();
            int num = rand.nextInt(2);
            if(num==0){
                adManager.createAdMobInterstitial(this);
                adManager.loadAdMobRequest();
            }
        }


    }

    /**
     * Closes whichever overlay is open, the picker grid first and then the size panel, and
     * restores the preview title, the back icon and the settings button; only when neither is
     * visible does back leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.recyclerview).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ivbtn_settings).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_back);
            findViewById(R.id.recyclerview).setVisibility(View.GONE);
            findViewById(R.id.rl_overlay_menu).setVisibility(View.GONE);
            titleView.setText(getResources().getString(R.string.title_preview));
        } else if (findViewById(R.id.layoutSize).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ivbtn_settings).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_back);
            findViewById(R.id.layoutSize).setVisibility(View.GONE);
            findViewById(R.id.rl_overlay_menu).setVisibility(View.GONE);
            titleView.setText(getResources().getString(R.string.title_preview));
        } else super.onBackPressed();
    }

    /**
     * Each editor button hides settings and switches the back icon to a clear icon, so back reads
     * as closing the panel; onBackPressed undoes both.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivbtn_back:
                onBackPressed();
                break;
            case R.id.ivbtn_settings:
                Intent intent = new Intent(PreviewActivity.this, WallPaperSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ivbtn_bg:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showBackgroundGrid();
                break;
            case R.id.ivbtn_clock:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showClockGrid();
                break;
            case R.id.ivbtn_digit:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showDigitGrid();
                break;
            case R.id.ivbtn_hands:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showHandsGrid();
                break;
            case R.id.ivbtn_gallery:
                openGallery();
                break;
            // Shows the layoutSize panel holding the slider instead of the grid, so the second
            // branch of onBackPressed is the one that closes it.
            case R.id.ivbtn_clocksize:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                titleView.setText("Clock Size");
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                findViewById(R.id.layoutSize).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
                break;
            case R.id.ivbtn_setwallpaper:
                // A false return means no ad was shown, so the wallpaper screen opens at once;
                // otherwise onAdClosed opens it later.
                if(!adManager.showAdMobInterstitial()){
                    setLiveWallpaper();
                }
                break;
        }

    }

}
