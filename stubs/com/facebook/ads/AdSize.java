// Stand-in for the Facebook Audience Network AdSize (the ad SDK is not rebuilt): only the size the app uses.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
