// Stand-in for the lock-pattern library's settings (renamed a_2: display a_3, security b_2; not served), kept in SharedPreferences.
package e.a;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("alp_settings", Context.MODE_PRIVATE);
    }

    // Display settings
    public static class a_3 {
        // getCaptchaWiredDots
        public static int a(Context context) {
            return f(context, prefs(context).getInt("captchaWiredDots", 4));
        }

        // getMaxRetries
        public static int b(Context context) {
            return g(context, prefs(context).getInt("maxRetries", 5));
        }

        // getMinWiredDots
        public static int c(Context context) {
            return h(context, prefs(context).getInt("minWiredDots", 4));
        }

        // isStealthMode
        public static boolean d(Context context) {
            return prefs(context).getBoolean("stealthMode", false);
        }

        // setStealthMode
        public static void e(Context context, boolean stealthMode) {
            prefs(context).edit().putBoolean("stealthMode", stealthMode).apply();
        }

        // validateCaptchaWiredDots: 1..9, else the default 4
        public static int f(Context context, int value) {
            return value > 0 && value <= 9 ? value : 4;
        }

        // validateMaxRetries: at least 1, else the default 5
        public static int g(Context context, int value) {
            return value > 0 ? value : 5;
        }

        // validateMinWiredDots: 1..9, else the default 4
        public static int h(Context context, int value) {
            return value > 0 && value <= 9 ? value : 4;
        }
    }

    // Security settings
    public static class b_2 {
        // getEncrypterClass: null when none is set
        public static char[] a(Context context) {
            String name = prefs(context).getString("encrypterClass", null);
            return name == null ? null : name.toCharArray();
        }

        // getPattern: null when none is saved
        public static char[] b(Context context) {
            String pattern = prefs(context).getString("pattern", null);
            return pattern == null ? null : pattern.toCharArray();
        }

        // isAutoSavePattern
        public static boolean c(Context context) {
            return prefs(context).getBoolean("autoSavePattern", false);
        }

        // setAutoSavePattern
        public static void d(Context context, boolean autoSave) {
            prefs(context).edit().putBoolean("autoSavePattern", autoSave).apply();
        }

        // setPattern
        public static void e(Context context, char[] pattern) {
            prefs(context).edit().putString("pattern", pattern == null ? null : new String(pattern)).apply();
        }
    }
}
