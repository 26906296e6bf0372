/*
 * Static helpers for screen size, display density and a network check, all resolved through
 * AppController.appContext. The density is read once when the class is first loaded, so the class
 * must not be touched before the Application's onCreate has set that context. The network check
 * shows a toast every time it returns false.
 */
package com.callanix.car.free.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class DisplayUtils {

    public static int getScreenWidth() {
        AppController.appContext.getResources();
        // The size comes from Resources.getSystem(), not from the app resources fetched on the
        // line above.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        AppController.appContext.getResources();
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float density = 1;

    static {
        // Scale factor from dp to pixels, equal to dpi divided by 160, e.g. 2.0 on a 320 dpi
        // screen.
        density = AppController.appContext.getResources().getDisplayMetrics().density;
    }

    @SuppressLint("NewApi")
    public static boolean isNetworkAvailable() {

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppController.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {

                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // A mobile or Wi-Fi network that is connected or connecting counts as available;
                // other transports are not checked.
                if (mobNetInfo != null && mobNetInfo.isConnectedOrConnecting()
                        || wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting()) {
                    return true;
                } else {
                    Toast.makeText(AppController.appContext, "Please connect to Internet...", Toast.LENGTH_SHORT)
                            .show();

                    return false;
                }
            } else {
                Toast.makeText(AppController.appContext, "Please connect to Internet...", Toast.LENGTH_SHORT)
                        .show();

                return false;
            }
        } catch (Exception e) {

            // A failure from the connectivity service is treated the same as having no network.
            e.printStackTrace();

            Toast.makeText(AppController.appContext, "Please connect to Internet...", Toast.LENGTH_SHORT)
                    .show();

            return false;
        }
    }

}
