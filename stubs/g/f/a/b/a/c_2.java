// Stand-in for the Reprint fingerprint API (renamed c_2; not served): a device without a fingerprint sensor.
package g.f.a.b.a;

import android.content.Context;

public class c_2 {
    // initialize: there is no fingerprint module to register
    public static void d(Context context) {
    }

    // authenticate: fails at once, as the real library does when no hardware is present
    public static void a(b_2 listener) {
        listener.a(a_2.NO_HARDWARE, true, "Fingerprint hardware not available", 0, 0);
    }
}
