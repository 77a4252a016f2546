// Stand-in for the Google Mobile Ads AdSize (the ad SDK is not rebuilt): only the banner size the app uses.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
