/*
 * Stand-in for the AdMob SDK, which is not served here: no ad ever fills.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize a = new AdSize();
    public static final AdSize e = new AdSize();
    public static final AdSize g = new AdSize();
}
