// Stand-in for the Reprint AuthenticationListener (not served).
package com.github.ajalt.reprint.core;

public interface AuthenticationListener {
    void onFailure(AuthenticationFailureReason reason, boolean fatal, CharSequence message, int moduleTag, int errorCode);

    void onSuccess(int moduleTag);
}
