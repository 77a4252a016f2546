// Stand-in for the Google Mobile Ads AdError (renamed a_2; the ad SDK is not rebuilt): an error code and message.
package g.g.b.a.a;

public class a_2 {
    private final int code;
    private final String message;

    a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
