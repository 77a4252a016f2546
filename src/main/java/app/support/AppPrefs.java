package app.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * The app's settings, in the "setting" preferences that the lock-screen settings screen and
 * TimeLockApplication also use.
 */
public class AppPrefs {

    /**
     * Manufacturers whose own autostart screen must allow the app, with that screen.
     */
    public static final String[][] AUTOSTART_SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"}};

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * One setting serves both names: turning the device face down locks the app.
     */
    public static boolean isFaceDownEnabled(Context context) {
        return prefs(context).getBoolean("face_down", false);
    }

    public static boolean isFlipLockEnabled(Context context) {
        return isFaceDownEnabled(context);
    }

    public static boolean isFingerprintEnabled(Context context) {
        return prefs(context).getBoolean("fingerprint", false);
    }

    public static boolean isHideAppIconEnabled(Context context) {
        return prefs(context).getBoolean("hide_app_icon", false);
    }

    public static void setHideAppIconEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("hide_app_icon", enabled).commit();
    }

    public static String getSecurityEmail(Context context) {
        return prefs(context).getString("security_email", "");
    }

    public static void setSecurityEmail(Context context, String email) {
        prefs(context).edit().putString("security_email", email).commit();
    }

    public static String getSecurityQuestion(Context context) {
        return prefs(context).getString("security_question", "");
    }

    public static void setSecurityQuestion(Context context, String question) {
        prefs(context).edit().putString("security_question", question).commit();
    }

    public static String getSecurityAnswer(Context context) {
        return prefs(context).getString("security_answer", "");
    }

    public static void setSecurityAnswer(Context context, String answer) {
        prefs(context).edit().putString("security_answer", answer).commit();
    }

    public static boolean isBreakInAlertEnabled(Context context) {
        return prefs(context).getBoolean("breakin_alert", false);
    }

    public static void setBreakInAlertEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("breakin_alert", enabled).commit();
    }

    /**
     * Break-in photos taken since the user last opened the alerts.
     */
    public static int getBreakInCount(Context context) {
        return prefs(context).getInt("breakin_count", 0);
    }

    public static void setBreakInCount(Context context, int count) {
        prefs(context).edit().putInt("breakin_count", count).commit();
    }

    /**
     * Whether the home screen still owes the instruction dialog (until it is acknowledged).
     */
    public static boolean shouldShowInstruction(Context context) {
        return prefs(context).getBoolean("show_instruction", true);
    }

    public static void setShowInstruction(Context context, boolean show) {
        prefs(context).edit().putBoolean("show_instruction", show).commit();
    }

    public static boolean isFileShowcaseEnabled(Context context) {
        return prefs(context).getBoolean("file_showcase", false);
    }

    public static void setFileShowcaseEnabled(Context context, boolean shown) {
        prefs(context).edit().putBoolean("file_showcase", shown).commit();
    }

    public static boolean isAppIntroShown(Context context) {
        return prefs(context).getBoolean("app_intro_shown", false);
    }

    public static void setAppIntroShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean("app_intro_shown", shown).commit();
    }

    public static boolean isAutostartManufacturer() {
        return autostartScreen() != null;
    }

    /**
     * Opens the manufacturer's autostart screen; does nothing where there is none.
     */
    public static void openAutostartSettings(Context context) {
        String[] screen = autostartScreen();
        if (screen == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(screen[1], screen[2]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static String[] autostartScreen() {
        String manufacturer = String.valueOf(Build.MANUFACTURER);
        for (String[] screen : AUTOSTART_SCREENS) {
            if (screen[0].equalsIgnoreCase(manufacturer)) {
                return screen;
            }
        }
        return null;
    }
}
