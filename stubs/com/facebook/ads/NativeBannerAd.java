// Stand-in for the Facebook Audience Network NativeBannerAd (the ad SDK is not rebuilt): a native ad
// in a banner's shape; loading always fails, as NativeAd's does.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAd {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
