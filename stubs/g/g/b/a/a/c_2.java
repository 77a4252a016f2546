// Stand-in for the Google Mobile Ads AdListener (renamed c_2; the ad SDK is not rebuilt): empty callbacks the app overrides.
package g.g.b.a.a;

import android.os.Handler;
import android.os.Looper;

public abstract class c_2 {
    // What every load here ends in: "no fill" (code 3), posted on the main looper as the SDK would.
    static void failLater(final c_2 listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.C(3);
            listener.E(new o(3, "No ad to show."));
        });
    }

    // failed to load, legacy error-code form
    public void C(int errorCode) {
    }

    // failed to load
    public void E(o loadAdError) {
    }

    // ad opened
    public void F() {
    }

    // ad loaded
    public void J() {
    }
}
