// Stand-in for Google Mobile Ads' InterstitialAd, because com.google.android.gms:play-services-ads is not available here.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    protected InterstitialAd() {}

    /** There is no ad server here: always reports onAdFailedToLoad, synchronously. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdFailedToLoad(new LoadAdError());
    }

    /** Shows nothing. */
    public void show(Activity activity) {}
}
