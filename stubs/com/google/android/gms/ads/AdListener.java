// Stand-in for the Google Mobile Ads AdListener (the ad SDK is not rebuilt): empty callbacks the app overrides.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {
    // What every load here ends in: "no fill" (code 3), posted on the main looper as the SDK would.
    static void failLater(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdFailedToLoad(3);
            listener.onAdFailedToLoad(new LoadAdError(3, "No ad to show."));
        });
    }

    // the legacy error-code form
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
