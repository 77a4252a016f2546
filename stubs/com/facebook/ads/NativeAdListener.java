// Stand-in for the Facebook Audience Network NativeAdListener (the ad SDK is not rebuilt).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
