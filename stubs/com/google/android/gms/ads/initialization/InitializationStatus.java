// Stand-in for Google Mobile Ads' InitializationStatus, because com.google.android.gms:play-services-ads is not available here.
package com.google.android.gms.ads.initialization;

/** Passed to OnInitializationCompleteListener; carries no adapter data in this stand-in. */
public interface InitializationStatus {}
