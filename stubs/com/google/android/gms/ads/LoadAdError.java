// Stand-in for the Google Mobile Ads LoadAdError (the ad SDK is not rebuilt): the error every load ends with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
