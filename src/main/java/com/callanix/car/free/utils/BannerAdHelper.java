/*
 * Builds banner ad views with the Google Mobile Ads and Facebook Audience Network libraries and
 * adds them to a caller's RelativeLayout. addFacebookBanner can pass control to addAdMobBanner
 * from its error callback, reusing the same layout and type. Exceptions thrown while building
 * either banner are caught and ignored.
 */
package com.callanix.car.free.utils;

import android.content.Context;
import android.widget.RelativeLayout;

import com.callanix.car.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdHelper {

    public static void addAdMobBanner(Context context, RelativeLayout rlBanner, int type) {

        try {

            AdView mAdView = new AdView(context);
            AdRequest adRequest = new AdRequest.Builder().build();

            // type selects the size: 0 is a smart banner, 1 a standard banner and 2 a medium
            // rectangle; any other value leaves the size unset.
            if (type == 0)
                mAdView.setAdSize(AdSize.SMART_BANNER);
            else if (type == 1)
                mAdView.setAdSize(AdSize.BANNER);
            else if (type == 2)
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

            mAdView.setAdUnitId(context.getString(R.string.banner));
            mAdView.loadAd(adRequest);

            // Wrap-content and centred horizontally, so the ad sits in the middle of the container
            // whatever the container's width.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            mAdView.setLayoutParams(layoutParams);

            rlBanner.addView(mAdView);
        } catch (Exception e) {

        }
    }

    // Shows a Facebook banner; on error it optionally falls back to an AdMob banner
    public static void addFacebookBanner(final Context context, final RelativeLayout layout, final int type,
                                         final boolean invokeAdMobBanner) {

        try {
            com.facebook.ads.AdView mAdView = new com.facebook.ads.AdView(context, context.getString(R.string.fbanner),
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            // The view is added before loading and is not removed on error, so a fallback AdMob
            // banner is added alongside it in the same layout.
            layout.addView(mAdView);

            mAdView.setAdListener(new com.facebook.ads.AdListener() {

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // type is passed through to the AdMob banner; with invokeAdMobBanner false an
                    // error leaves only the unfilled Facebook view.
                    if (invokeAdMobBanner) {
                        addAdMobBanner(context, layout, type);
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }
            });

            mAdView.loadAd();
        } catch (Exception e) {

        }
    }
}
