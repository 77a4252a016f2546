// Stand-in for the Google Mobile Ads RequestConfiguration and its Builder (renamed t / t.a_2; the ad SDK is not rebuilt).
package g.g.b.a.a;

import java.util.List;

public class t {
    private t() {
    }

    public static class a_2 {
        // setTestDeviceIds
        public a_2 b(List<String> testDeviceIds) {
            return this;
        }

        public t a() {
            return new t();
        }
    }
}
