// Stand-in for the lock-pattern library's settings (not served), kept in SharedPreferences.
package haibison.android.lockpattern.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AlpSettings {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("alp_settings", Context.MODE_PRIVATE);
    }

    // Display settings
    public static class Display {
        public static int getCaptchaWiredDots(Context context) {
            return validateCaptchaWiredDots(context, prefs(context).getInt("captchaWiredDots", 4));
        }

        public static int getMaxRetries(Context context) {
            return validateMaxRetries(context, prefs(context).getInt("maxRetries", 5));
        }

        public static int getMinWiredDots(Context context) {
            return validateMinWiredDots(context, prefs(context).getInt("minWiredDots", 4));
        }

        public static boolean isStealthMode(Context context) {
            return prefs(context).getBoolean("stealthMode", false);
        }

        public static void setStealthMode(Context context, boolean stealthMode) {
            prefs(context).edit().putBoolean("stealthMode", stealthMode).apply();
        }

        // 1..9, else the default 4
        public static int validateCaptchaWiredDots(Context context, int value) {
            return value > 0 && value <= 9 ? value : 4;
        }

        // at least 1, else the default 5
        public static int validateMaxRetries(Context context, int value) {
            return value > 0 ? value : 5;
        }

        // 1..9, else the default 4
        public static int validateMinWiredDots(Context context, int value) {
            return value > 0 && value <= 9 ? value : 4;
        }
    }

    // Security settings
    public static class Security {
        // null when none is set
        public static char[] getEncrypterClass(Context context) {
            String name = prefs(context).getString("encrypterClass", null);
            return name == null ? null : name.toCharArray();
        }

        // null when none is saved
        public static char[] getPattern(Context context) {
            String pattern = prefs(context).getString("pattern", null);
            return pattern == null ? null : pattern.toCharArray();
        }

        public static boolean isAutoSavePattern(Context context) {
            return prefs(context).getBoolean("autoSavePattern", false);
        }

        public static void setAutoSavePattern(Context context, boolean autoSave) {
            prefs(context).edit().putBoolean("autoSavePattern", autoSave).apply();
        }

        public static void setPattern(Context context, char[] pattern) {
            prefs(context).edit().putString("pattern", pattern == null ? null : new String(pattern)).apply();
        }
    }
}
