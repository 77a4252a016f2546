// Stand-in for the Google Mobile Ads AdSize (renamed g_2; the ad SDK is not rebuilt): only the banner size the app uses.
package g.g.b.a.a;

public class g_2 {
    public static final g_2 m = new g_2();

    private g_2() {
    }
}
