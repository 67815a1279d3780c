// Stand-in for Google Mobile Ads' AdRequest, because com.google.android.gms:play-services-ads is not available here.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
