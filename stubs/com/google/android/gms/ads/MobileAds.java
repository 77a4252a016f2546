// Stand-in for Google MobileAds (the ad SDK is not rebuilt): configuring does nothing.
package com.google.android.gms.ads;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
