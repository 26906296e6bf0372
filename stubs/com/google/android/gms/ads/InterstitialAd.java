/*
 * Stand-in for the AdMob SDK, which is not served here: no ad ever fills.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Never loaded here.
     */
    public boolean isLoaded() {
        // Always false here; in the SDK it becomes true once an ad loads.
        return false;
    }

    /**
     * With no ad loaded it does nothing.
     */
    public void show() {
    }
}
