// Stand-in for the Google Mobile Ads InterstitialAd (renamed d0.a_2; the ad SDK is not rebuilt): loading always fails.
package g.g.b.a.a.d0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import g.g.b.a.a.f_2;
import g.g.b.a.a.m;
import g.g.b.a.a.o;

public abstract class a_2 {
    // load: reports "no fill" (code 3) to the callback
    public static void a(Context context, String adUnitId, f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new o(3, "No ad to show.")));
    }

    // setFullScreenContentCallback
    public abstract void b(m callback);

    // show
    public abstract void c(Activity activity);
}
