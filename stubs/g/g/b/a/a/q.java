// Stand-in for Google MobileAds (renamed q; the ad SDK is not rebuilt): configuring does nothing.
package g.g.b.a.a;

public class q {
    // setRequestConfiguration
    public static void a(t configuration) {
    }
}
