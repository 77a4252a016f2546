// Stand-in for the Google Mobile Ads AdRequest and its Builder (the ad SDK is not rebuilt).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
