/*
 * Listens to one Facebook interstitial load started by AdManager.loadFBInterstitial. When the ad
 * loads, it shows a progress dialog and posts DelayedShowTask to run two seconds later. On error
 * it only dismisses the dialog.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdHandler implements InterstitialAdListener {
    public final AdManager manager;
    public final Activity activity;
    public final InterstitialAd ad;

    public InterstitialAdHandler(AdManager manager, Activity activity, InterstitialAd ad) {
        this.manager = manager;
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        manager.dismissProgress(activity);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // new Handler() binds to the calling thread's Looper and throws on a thread that has none.
        // In that case the catch shows the ad at once, with no delay.
        try {
            manager.showProgressDialog(activity, "Loading Ads...");
            new Handler().postDelayed(new DelayedShowTask(this), 2000);
        } catch (Exception e) {
            if (this.ad.isAdLoaded()) {
                this.ad.show();
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
