package app.ads;

import android.content.Context;

import g.g.b.a.a.o;

/**
 * a() clears the shared ad and sets fullAdPending so that the next setRunnable or showFullAd
 * retries. b() stores the ad for showFullAd.
 */
public class FullAdLoadCallback extends g.g.b.a.a.d0.b_2 {
    public final AdManager manager;
    public final Context context;

    public FullAdLoadCallback(AdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void a(o loadAdError) {
        super.a(loadAdError);
        AdManager.interstitialAd = null;
        AdManager.isLoadingAd = false;
        AdManager.fullAdPending = true;
    }

    @Override
    public void b(g.g.b.a.a.d0.a_2 interstitialAd) {
        super.b(interstitialAd);
        AdManager.interstitialAd = interstitialAd;
        interstitialAd.b(new FullAdContentCallback(this));
    }
}
