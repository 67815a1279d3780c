// Stand-in for Google Mobile Ads' LoadAdError, because com.google.android.gms:play-services-ads is not available here.
package com.google.android.gms.ads;

/** Handed to onAdFailedToLoad; the app reads nothing from it. */
public class LoadAdError {
    public LoadAdError() {}
}
