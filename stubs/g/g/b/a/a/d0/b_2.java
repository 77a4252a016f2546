// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback (renamed d0.b_2; the ad SDK is not rebuilt): empty callbacks.
package g.g.b.a.a.d0;

import g.g.b.a.a.o;

public abstract class b_2 {
    // failed to load
    public void a(o loadAdError) {
    }

    // loaded
    public void b(a_2 interstitialAd) {
    }
}
