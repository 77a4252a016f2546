// Stand-in for the Google Mobile Ads UnifiedNativeAd (renamed z.k; the ad SDK is not rebuilt): never instantiated, as no ad loads.
package g.g.b.a.a.z;

import android.graphics.drawable.Drawable;

public abstract class k {
    public abstract void a();          // destroy

    public abstract String b();        // advertiser

    public abstract String c();        // body

    public abstract String d();        // call to action

    public abstract String e();        // headline

    public abstract b_2 f();           // icon

    public abstract String h();        // price

    public abstract Double i();        // star rating

    public abstract String j();        // store

    public abstract void k();

    // OnUnifiedNativeAdLoadedListener
    public interface a_2 {
        void r(k nativeAd);
    }

    // NativeAd.Image
    public abstract static class b_2 {
        public abstract Drawable a();  // drawable
    }
}
