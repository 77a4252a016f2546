package app.ads.util;

import android.content.Context;

import app.ads.StorageUtils;

/**
 * Ads and remote pages need the device to be online.
 */
public class AdGate {

    public static AdGate instance;

    public static AdGate getInstance(Context context) {
        if (instance == null) {
            instance = new AdGate();
        }
        return instance;
    }

    public boolean canShowAds(Context context) {
        return StorageUtils.isNetworkConnected(context);
    }
}
