// Stand-in for the Google Mobile Ads LoadAdError (renamed o; the ad SDK is not rebuilt): the error every load ends with.
package g.g.b.a.a;

public class o extends a_2 {
    public o(int code, String message) {
        super(code, message);
    }
}
