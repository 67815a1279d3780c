// Stand-in for Google Mobile Ads' InterstitialAd, because com.google.android.gms:play-services-ads is not available here.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /** Error code for "network error", as in the real SDK's AdRequest.ERROR_CODE_NETWORK_ERROR. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    protected InterstitialAd() {}

    /** There is no ad server here: always reports onAdFailedToLoad, synchronously. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NETWORK_ERROR,
                "No ad server is available (Google Mobile Ads stand-in)", "com.google.android.gms.ads"));
    }

    /** Shows nothing. */
    public void show(Activity activity) {}
}
