// Stand-in for the Google Mobile Ads AdError (the ad SDK is not rebuilt): an error code and message.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
