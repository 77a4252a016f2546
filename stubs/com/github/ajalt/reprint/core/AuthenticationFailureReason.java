// Stand-in for the Reprint AuthenticationFailureReason enum (not served): only the reason this device gives.
package com.github.ajalt.reprint.core;

public enum AuthenticationFailureReason {
    NO_HARDWARE
}
