/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: no ad ever fills.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    /** Interstitial displayed. */
    void d(Ad ad);

    /** Interstitial dismissed. */
    void e(Ad ad);
}
