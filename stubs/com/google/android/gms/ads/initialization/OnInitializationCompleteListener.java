// Stand-in for Google Mobile Ads' OnInitializationCompleteListener, because com.google.android.gms:play-services-ads is not available here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
