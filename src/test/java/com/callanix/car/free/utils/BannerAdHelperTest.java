/*
 * Checks where each screen's banners end up once the activity is set up. The preview asks for the
 * fallback, so its one container holds the Audience Network banner followed by an AdMob banner.
 * The settings screen keeps the two in separate containers, one banner each.
 */
package com.callanix.car.free.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.callanix.car.free.R;
import com.callanix.car.free.activity.PreviewActivity;
import com.callanix.car.free.activity.WallPaperSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdHelperTest {

    @Test
    public void facebookBannerFailsOverToAdMobOnlyWhereAsked() {
        // The preview asks for the fallback: both banners share its container
        ViewGroup previewAds = container(PreviewActivity.class, R.id.rl_ads);
        // Order matters: the Audience Network banner sits first, and the AdMob banner follows it
        // in the same container.
        assertEquals(2, previewAds.getChildCount());
        assertTrue(previewAds.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(previewAds.getChildAt(1) instanceof com.google.android.gms.ads.AdView);

        // The settings screen does not: its AdMob banner is its own
        ViewGroup facebookAds = container(WallPaperSettingActivity.class, R.id.rl_adsfb);
        assertEquals(1, facebookAds.getChildCount());
        assertTrue(facebookAds.getChildAt(0) instanceof com.facebook.ads.AdView);
        ViewGroup adMobAds = container(WallPaperSettingActivity.class, R.id.rl_ads);
        assertEquals(1, adMobAds.getChildCount());
        assertTrue(adMobAds.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    private static ViewGroup container(Class<? extends Activity> screen, int id) {
        // Every call builds a fresh activity, so the two settings-screen lookups come from
        // separate instances.
        return Robolectric.buildActivity(screen).setup().get().findViewById(id);
    }
}
