/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the error of no fill to the listener.
     */
    public void loadAd() {
        // Fails at once, inside loadAd; the real SDK loads asynchronously and may call onAdLoaded.
        if (listener != null)
            listener.onError(this, new AdError());
    }

    /**
     * With no ad loaded it does nothing.
     */
    public void show() {
    }
}
