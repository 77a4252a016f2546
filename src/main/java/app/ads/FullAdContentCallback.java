package app.ads;

import g.g.b.a.a.m;

/**
 * a() clears both flags and loads the next ad straight away. b() and c() only release the loading
 * guard.
 */
public class FullAdContentCallback extends m {
    public final FullAdLoadCallback loadCallback;

    public FullAdContentCallback(FullAdLoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void a() {
        super.a();
        AdManager.isLoadingAd = false;
        AdManager.fullAdPending = false;
        loadCallback.manager.loadFullAd(loadCallback.context);
    }

    @Override
    public void b(g.g.b.a.a.a_2 adError) {
        super.b(adError);
        AdManager.isLoadingAd = false;
    }

    @Override
    public void c() {
        super.c();
        AdManager.isLoadingAd = false;
    }
}
