// Stand-in for the Facebook Audience Network NativeBannerAdView (the ad SDK is not rebuilt): renders an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type, NativeAdViewAttributes attributes) {
        return new View(context);
    }

    public enum Type {
        HEIGHT_100,
        HEIGHT_120
    }
}
