/*
 * Stand-in for the AdMob SDK, which is not served here: no ad ever fills.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
