/*
 * Stand-in for the AdMob SDK, which is not served here: no ad ever fills.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty banner view.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Requests nothing and calls no listener, unlike the SDK.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
