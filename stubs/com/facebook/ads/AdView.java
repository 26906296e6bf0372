/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty banner view whose load always fails.
 */
public class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the error of no fill to the listener.
     */
    public void loadAd() {
        // Reports no fill at once, inside loadAd; the real SDK fetches over the network and calls
        // back later.
        if (listener != null)
            listener.onError(this, new AdError());
    }
}
