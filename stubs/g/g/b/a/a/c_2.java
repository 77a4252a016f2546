// Stand-in for the Google Mobile Ads AdListener (renamed c_2; the ad SDK is not rebuilt): empty callbacks the app overrides.
package g.g.b.a.a;

public abstract class c_2 {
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
