/*
 * Stand-in for the AdMob SDK, which is not served here: no ad ever fills.
 */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * These sizes have no width or height, unlike the SDK's.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
