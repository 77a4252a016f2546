// Stand-in for the Google Mobile Ads banner AdView (renamed i_2; the ad SDK is not rebuilt): an empty view that never loads.
package g.g.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
    private c_2 listener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g_2 size) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    // loadAd: always fails with "no fill" (code 3)
    public void b(f_2 request) {
        c_2.failLater(listener);
    }
}
