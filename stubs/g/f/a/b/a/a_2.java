// Stand-in for the Reprint AuthenticationFailureReason enum (renamed a_2; not served): only the reason this device gives.
package g.f.a.b.a;

public enum a_2 {
    NO_HARDWARE
}
