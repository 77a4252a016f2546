// Stand-in for the Google Mobile Ads FullScreenContentCallback (renamed m; the ad SDK is not rebuilt): empty callbacks.
package g.g.b.a.a;

public abstract class m {
    // dismissed
    public void a() {
    }

    // failed to show
    public void b(a_2 adError) {
    }

    // shown
    public void c() {
    }
}
