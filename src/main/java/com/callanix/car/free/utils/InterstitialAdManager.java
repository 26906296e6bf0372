/*
 * Wraps one AdMob and one Facebook interstitial per instance. The AdMob ad needs three calls in
 * order: createAdMobInterstitial, then loadAdMobRequest, and later showAdMobInterstitial. The
 * return value of that last call tells the caller whether to wait for AdClosedListener.onAdClosed
 * or continue at once. The Facebook ad needs only createFacebookInterstitial, which loads it and
 * shows it as soon as it arrives, with no callback to the caller.
 */
package com.callanix.car.free.utils;

import android.content.Context;

import com.callanix.car.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {

    com.facebook.ads.InterstitialAd fbInterstitial = null;
    /**
     * Null until createAdMobInterstitial runs; loadAdMobRequest catches the resulting exception
     * and showAdMobInterstitial checks for null.
     */
    InterstitialAd admobInterstitial = null;

    /**
     * Belongs to this instance, so the screen that set it is released with its manager.
     */
    AdClosedListener closedListener;

    /**
     * Implemented by screens that must continue only after an AdMob interstitial has been
     * dismissed.
     */
    public interface AdClosedListener {

        public void onAdClosed();
    }


    public void loadAdMobRequest() {

        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load errors are ignored; an ad that has not loaded simply makes
            // showAdMobInterstitial return false.
            admobInterstitial.loadAd(adRequest);
        } catch (Exception e) {

        }
    }


    public void createFacebookInterstitial(final android.content.Context context) {

        try {
            fbInterstitial = new com.facebook.ads.InterstitialAd(context,
                    context.getString(R.string.ffull));

            fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // The ad is shown the moment loading finishes, so the caller never chooses
                    // when it appears; onError is empty, so a failed load shows nothing.
                    fbInterstitial.show();
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                }
            });
        } catch (Exception e) {
        }

        fbInterstitial.loadAd();
    }


    public void setAdClosedListener(AdClosedListener listener) {

        closedListener = listener;
    }


    public void createAdMobInterstitial(Context context) {

        try {
            admobInterstitial = new InterstitialAd(context);
            admobInterstitial.setAdUnitId(context
                    .getString(R.string.full));
        } catch (Exception ex) {

        }
    }


    // Returns true if an interstitial was shown; the listener is notified when it closes
    public boolean showAdMobInterstitial() {

        boolean result = false;

        try {
            // isLoaded is false while loading is still in progress or after it failed, so on a
            // slow network no ad is shown and false comes back at once.
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {

                admobInterstitial.show();
                // The listener forwards only the close event; when no listener is set, closing the
                // ad has no effect on the caller.
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        if (closedListener != null)
                            closedListener.onAdClosed();
                    }
                });

                result = true;
            }
        } catch (Exception ex) {
        }

        return result;
    }
}
