// Stand-in for the Google Mobile Ads banner AdView (the ad SDK is not rebuilt): an empty view that never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // always fails with "no fill" (code 3)
    public void loadAd(AdRequest request) {
        AdListener.failLater(listener);
    }
}
