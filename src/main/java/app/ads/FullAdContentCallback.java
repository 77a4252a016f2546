/*
 * Receives full-screen events for a loaded Google interstitial and updates AdManager's static load
 * flags. FullAdLoadCallback attaches it and supplies the manager and context used for the reload.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * onAdDismissedFullScreenContent() clears both flags and loads the next ad straight away.
 * onAdFailedToShowFullScreenContent() and onAdShowedFullScreenContent() only release the loading guard.
 */
public class FullAdContentCallback extends FullScreenContentCallback {
    public final FullAdLoadCallback loadCallback;

    public FullAdContentCallback(FullAdLoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.isLoadingAd = false;
        AdManager.fullAdPending = false;
        // The reload uses the manager and context that started the previous load. Clearing
        // isLoadingAd above is required, because loadFullAd skips the request while that flag is
        // true.
        loadCallback.manager.loadFullAd(loadCallback.context);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.isLoadingAd = false;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdManager.isLoadingAd = false;
    }
}
