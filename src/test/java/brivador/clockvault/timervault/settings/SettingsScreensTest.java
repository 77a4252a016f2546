package brivador.clockvault.timervault.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import app.clock.core.prefs.LockscreenPreferenceFragment;
import app.support.AppPrefs;
import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCAppIntroActivity;
import brivador.clockvault.timervault.TCAutostartActivity;
import brivador.clockvault.timervault.TCChangeAppIconActivity;
import brivador.clockvault.timervault.TCChangeClockActivity;
import brivador.clockvault.timervault.TCClockActivity6;
import brivador.clockvault.timervault.TCContactVaultActivity;
import brivador.clockvault.timervault.TCCoverActivity;
import brivador.clockvault.timervault.TCCoverTrialActivity;
import brivador.clockvault.timervault.TCCropBgActivity;
import brivador.clockvault.timervault.TCDownloadsActivity;
import brivador.clockvault.timervault.TCFAQAnswerActivity;
import brivador.clockvault.timervault.TCForgetPasscodeActivity;
import brivador.clockvault.timervault.TCHelpActivity;
import brivador.clockvault.timervault.TCHomeActivity;
import brivador.clockvault.timervault.TCSecurityQuestionActivity;
import brivador.clockvault.timervault.TCSettingsActivity;
import brivador.clockvault.timervault.TCSoundListActivity;
import brivador.clockvault.timervault.TimeLockApplication;
import core.data.local.vault.store.FeatureKeys;
import cydebex.applock.TCApplockSettingActivity;
import cydebex.applock.TCListApplicationActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    Application app = RuntimeEnvironment.getApplication();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    int aliasState(int n) {
        return app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, app.getPackageName() + ".MainLauncherIcon" + n));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        TCSettingsActivity a = Robolectric.buildActivity(TCSettingsActivity.class).setup().get();
        int[] rows = {R.id.setting_lockscreen, R.id.setting_security_email, R.id.setting_breakinalert,
                R.id.setting_uninstall_protection, R.id.setting_hideicon, R.id.setting_changeicon,
                R.id.setting_help, R.id.setting_autostart, R.id.setting_appsetting};
        Class<?>[] screens = {TCLockscreenSettingsActivity.class, TCSecurityQuestionActivity.class,
                TCBreakInAlertActivity.class, TCUninstallProtectionActivity.class, TCHideAppIconActivity.class,
                TCChangeAppIconActivity.class, TCHelpActivity.class, TCAutostartActivity.class,
                TCApplockSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 1) {
                assertTrue(next.hasExtra("FromSetting"));
            }
        }
    }

    @Test
    public void rateRecommendAndSoundRows() {
        TCSettingsActivity a = Robolectric.buildActivity(TCSettingsActivity.class).setup().get();
        a.findViewById(R.id.settings_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.settings_recommend).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        a.findViewById(R.id.setting_soundonoff).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("playsound", true));
    }

    @Test
    public void autostartRowShowsOnListedMakersAndOpensTheirScreen() {
        String maker = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        try {
            TCSettingsActivity s = Robolectric.buildActivity(TCSettingsActivity.class).setup().get();
            assertEquals(View.VISIBLE, s.findViewById(R.id.setting_autostart).getVisibility());
            TCAutostartActivity a = Robolectric.buildActivity(TCAutostartActivity.class).setup().get();
            a.findViewById(R.id.btn_autostart).performClick();
            assertEquals("com.miui.securitycenter", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

            TCAppIntroActivity intro = Robolectric.buildActivity(TCAppIntroActivity.class).setup().get();
            for (int i = 0; i < 4; i++) {
                idle();
                SettingsIntroAlarmTest.buttonWithText(intro.getWindow().getDecorView(), "Next").performClick();
            }
            idle();
            intro.findViewById(R.id.slide_button).performClick();
            assertEquals("com.miui.securitycenter", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
    }

    static void clickPreference(PreferenceScreen screen, String key) {
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                screen.onItemClick(null, null, i, 0);
                return;
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void lockscreenPreferencesAreReadByAppAndChangePasscodeOpensClock() {
        TCLockscreenSettingsActivity a = Robolectric.buildActivity(TCLockscreenSettingsActivity.class).setup().get();
        idle();
        LockscreenPreferenceFragment f = (LockscreenPreferenceFragment)
                a.getFragmentManager().findFragmentByTag("my_lockscreen_preference_fragment");
        PreferenceScreen screen = f.getPreferenceScreen();
        TimeLockApplication application = (TimeLockApplication) app;
        assertTrue(application.isSoundIndicatorActive());
        clickPreference(screen, "face_down");
        clickPreference(screen, "fingerprint");
        clickPreference(screen, "sound_indicator_activate");
        clickPreference(screen, "sound_safe_activate");
        clickPreference(screen, "self_destruction_activate");
        assertTrue(AppPrefs.isFaceDownEnabled(app));
        assertTrue(AppPrefs.isFingerprintEnabled(app));
        assertFalse(application.isSoundIndicatorActive());
        assertFalse(application.isSoundSafeActive());
        assertTrue(application.isSelfDestructionActive());
        assertFalse(application.hasFeature(FeatureKeys.KEYS[0]));

        clickPreference(screen, "change_passcode");
        assertEquals(TCChangeClockActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeIconEnablesChosenAliasAndHidingUsesIt() {
        TCChangeAppIconActivity a = Robolectric.buildActivity(TCChangeAppIconActivity.class).setup().get();
        a.findViewById(R.id.flIcon2).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState(3));
        for (int n : new int[]{1, 2, 4, 5, 6}) {
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState(n));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivTick2).getVisibility());

        TCHideAppIconActivity h = Robolectric.buildActivity(TCHideAppIconActivity.class).setup().get();
        h.findViewById(R.id.btn_hideicon_switch).performClick();
        assertTrue(AppPrefs.isHideAppIconEnabled(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState(3));
        assertEquals("Enabled", ((TextView) h.findViewById(R.id.txt_hideicon)).getText().toString());

        h.findViewById(R.id.btn_hideicon_switch).performClick();
        assertFalse(AppPrefs.isHideAppIconEnabled(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState(3));
    }

    @Test
    public void hideIconWelcomeDialogStaysUntilAcknowledged() {
        Robolectric.buildActivity(TCHideAppIconActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("hideinfoshow", false));
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(TCHideAppIconActivity.class).setup();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void uninstallProtectionRequestsDeviceAdminAndRemovesIt() {
        TCUninstallProtectionActivity a = Robolectric.buildActivity(TCUninstallProtectionActivity.class).setup().get();
        a.findViewById(R.id.btn_uninstall_protection_switch).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());

        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(a.adminComponent);
        shadowOf(a).receiveResult(request, android.app.Activity.RESULT_OK, null);
        assertTrue(((SwitchCompat) a.findViewById(R.id.switch_uninstall_protection)).isChecked());

        a.findViewById(R.id.btn_uninstall_protection_switch).performClick();
        assertFalse(dpm.isAdminActive(a.adminComponent));
        assertEquals("Disabled", ((TextView) a.findViewById(R.id.txt_uninstall_protection)).getText().toString());
    }

    @Test
    public void helpOpensFaqAnswerAndFeedbackMail() {
        TCHelpActivity h = Robolectric.buildActivity(TCHelpActivity.class).setup().get();
        h.findViewById(R.id.faq3).performClick();
        Intent faq = shadowOf(h).getNextStartedActivity();
        TCFAQAnswerActivity f = Robolectric.buildActivity(TCFAQAnswerActivity.class, faq).setup().get();
        assertEquals(app.getString(R.string.faq3), ((TextView) f.findViewById(R.id.txt_faq)).getText().toString());
        assertEquals(app.getString(R.string.faq3_answer), ((TextView) f.findViewById(R.id.txt_faq_answer)).getText().toString());

        h.findViewById(R.id.contact_feedback).performClick();
        Intent mail = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void faceDownFlipReturnsToClockOnlyWhenEnabledAndArmed() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        TCSecurityEmailSettingActivity off = Robolectric.buildActivity(TCSecurityEmailSettingActivity.class).setup().get();
        assertFalse(shadowOf(sensors).hasListener(off.sensorListener));

        AppPrefs.prefs(app).edit().putBoolean("face_down", true).commit();
        TCSecurityEmailSettingActivity a = Robolectric.buildActivity(TCSecurityEmailSettingActivity.class).setup().get();
        for (float z : new float[]{-9.6f, 9.8f, -5f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).build());
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        }
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, -9.6f}).build());
        assertEquals(TCClockActivity6.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void faceDownFlipOpensTheClockInANewClearedTask() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        AppPrefs.prefs(app).edit().putBoolean("face_down", true).commit();
        Class<?>[] screens = {TCChangeAppIconActivity.class, TCContactVaultActivity.class, TCCoverActivity.class,
                TCCoverTrialActivity.class, TCCropBgActivity.class, TCDownloadsActivity.class, TCFAQAnswerActivity.class,
                TCForgetPasscodeActivity.class, TCHelpActivity.class, TCHomeActivity.class, TCSecurityQuestionActivity.class,
                TCSettingsActivity.class, TCSoundListActivity.class, TCAutostartActivity.class,
                TCBreakInAlertActivity.class, TCBreakInImageViewActivity.class, TCHideAppIconActivity.class,
                TCLockscreenSettingsActivity.class, TCSecurityEmailSettingActivity.class,
                TCUninstallProtectionActivity.class, TCApplockSettingActivity.class, TCListApplicationActivity.class};
        for (Class<?> c : screens) {
            String name = c.getSimpleName();
            android.app.Activity a = Robolectric.buildActivity(c.asSubclass(android.app.Activity.class)).setup().get();
            while (shadowOf(a).getNextStartedActivity() != null) {
            }
            for (float z : new float[]{9.8f, -9.6f}) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).build());
            }
            Intent clock = shadowOf(a).getNextStartedActivity();
            assertEquals(name, TCClockActivity6.class.getName(), clock.getComponent().getClassName());
            assertEquals(name, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    clock.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            for (android.hardware.SensorEventListener l : shadowOf(sensors).getListeners()) {
                sensors.unregisterListener(l);
            }
        }
    }
}
