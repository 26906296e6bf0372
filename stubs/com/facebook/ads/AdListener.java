/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: no ad ever fills.
 */
package com.facebook.ads;

public interface AdListener {

    /** Ad loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    /** Ad clicked. */
    void b(Ad ad);

    /** Impression logged. */
    void c(Ad ad);
}
