package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * onAdFailedToLoad() clears the shared ad and sets fullAdPending so that the next setRunnable or showFullAd
 * retries. onAdLoaded() stores the ad for showFullAd.
 */
public class FullAdLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager manager;
    public final Context context;

    public FullAdLoadCallback(AdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdManager.interstitialAd = null;
        AdManager.isLoadingAd = false;
        AdManager.fullAdPending = true;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdManager.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new FullAdContentCallback(this));
    }
}
