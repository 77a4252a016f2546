// Stand-in for the Reprint fingerprint API (not served): a device without a fingerprint sensor.
package com.github.ajalt.reprint.core;

import android.content.Context;

public class Reprint {
    // there is no fingerprint module to register
    public static void initialize(Context context) {
    }

    // fails at once, as the real library does when no hardware is present
    public static void authenticate(AuthenticationListener listener) {
        listener.onFailure(AuthenticationFailureReason.NO_HARDWARE, true, "Fingerprint hardware not available", 0, 0);
    }
}
