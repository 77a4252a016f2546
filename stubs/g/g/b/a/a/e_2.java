// Stand-in for the Google Mobile Ads AdLoader and its Builder (renamed e_2 / e_2.a_2; the ad SDK is not rebuilt): native loads always fail.
package g.g.b.a.a;

import android.content.Context;

import g.g.b.a.a.z.k;

public class e_2 {
    private final c_2 listener;

    private e_2(c_2 listener) {
        this.listener = listener;
    }

    // loadAd: always fails with "no fill" (code 3)
    public void a(f_2 request) {
        c_2.failLater(listener);
    }

    public static class a_2 {
        private c_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        // forUnifiedNativeAd: never called back, as no ad loads
        public a_2 e(k.a_2 onLoaded) {
            return this;
        }

        // withAdListener
        public a_2 f(c_2 listener) {
            this.listener = listener;
            return this;
        }

        // build
        public e_2 a() {
            return new e_2(listener);
        }
    }
}
