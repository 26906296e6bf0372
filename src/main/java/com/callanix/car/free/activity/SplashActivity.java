/*
 * Shows a splash layout, makes sure write access to external storage is granted on Android 6.0 and
 * later, and then, after a three-second delay, opens MainActivity, showing an AdMob interstitial
 * first when one has loaded. The launch is scheduled straight from onCreate when the permission is
 * already held, or from onRequestPermissionsResult once the user grants it; a denial closes the
 * activity. The delayed runnable and onAdClosed both lead to MainActivity, and the back button
 * cancels a pending launch.
 */
package com.callanix.car.free.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.callanix.car.free.R;
import com.callanix.car.free.utils.InterstitialAdManager;

public class SplashActivity extends AppCompatActivity implements InterstitialAdManager.AdClosedListener {

    /**
     * Main-thread handler that holds the pending launch, so onBackPressed can cancel it through
     * the same runnable reference.
     */
    Handler handler = new Handler();
    InterstitialAdManager interstitialAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // When the permission is missing this only requests it, and scheduling waits for
        // onRequestPermissionsResult. The ad manager below is created afterwards but is in place
        // well before the three-second runnable reads it.
        if (checkStoragePermission())
            scheduleLaunch();

        interstitialAds = new InterstitialAdManager();
        interstitialAds.setAdClosedListener(this);
        interstitialAds.createAdMobInterstitial(this);
        // Loading starts now so the interstitial has the splash delay to arrive; if it has not
        // loaded when the runnable runs, no ad is shown.
        interstitialAds.loadAdMobRequest();
    }

    // Opens the main screen directly unless an interstitial is shown; then onAdClosed does it
    Runnable launchDelayed = new Runnable() {
        @Override
        public void run() {
            if (!interstitialAds.showAdMobInterstitial()) {
                Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainActivity);
                finish();
            }
        }
    };


    @Override
    public void onAdClosed() {
        Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(mainActivity);
        finish();
    }

    public void scheduleLaunch() {
        handler.postDelayed(launchDelayed, 3000);
    }

    @Override
    public void onBackPressed() {
        try {
            handler.removeCallbacks(launchDelayed);
        } catch (Exception e) {
        }
        finish();
    }

    boolean checkStoragePermission() {
        boolean res = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install, so res stays true and no request is
            // made.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                res = false;

            if (!res)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
        }
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 201:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and closes the splash.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    scheduleLaunch();
                else {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
