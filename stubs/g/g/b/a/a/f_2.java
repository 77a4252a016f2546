// Stand-in for the Google Mobile Ads AdRequest and its Builder (renamed f_2 / f_2.a_2; the ad SDK is not rebuilt).
package g.g.b.a.a;

public class f_2 {
    private f_2() {
    }

    public static class a_2 {
        public f_2 d() {
            return new f_2();
        }
    }
}
