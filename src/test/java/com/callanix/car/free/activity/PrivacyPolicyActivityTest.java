/*
 * Opens the privacy-policy screen from the main screen, with and without a network. Online, the
 * remote page loads and a progress dialog shows until the WebViewClient's onPageFinished runs.
 * Offline, the page bundled in assets loads and a toast asks the user to connect.
 */
package com.callanix.car.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.callanix.car.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void onlineLoadsThePageAndClosesTheProgressWhenItFinishes() {
        WebView page = open().findViewById(R.id.webView1);

        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://policy.example/privacy/policy.html", url);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Robolectric fetches nothing, so the test calls onPageFinished itself, as the WebView
        // would once the page is done.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertFalse(progress.isShowing());
    }

    @Test
    public void offlineLoadsTheBundledPageAndToasts() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are cleared, so a check of either mobile or wifi finds no network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        PrivacyPolicyActivity policy = open();

        WebView page = policy.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset proves the bundled page named in the offline URL really exists.
        policy.getAssets().open("Privacypolicy.html").close();
        // The expected text keeps its trailing space, so it must match exactly.
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }

    private static PrivacyPolicyActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_privacy_policy).performClick();
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }
}
