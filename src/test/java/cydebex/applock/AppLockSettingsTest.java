package cydebex.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import brivador.applock.lockpattern.TCLockPatternActivity;
import brivador.clockvault.timervault.AlarmReciever;
import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCCoverActivity;
import brivador.clockvault.timervault.TCCoverTrialActivity;
import brivador.clockvault.timervault.TCCropBgActivity;
import brivador.clockvault.timervault.TCSoundListActivity;
import brivador.clockvault.timervault.WifiBluetoothReceiver;

import common.util.LockedPackageStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app lock settings, each stored and then read where the lock reads it. */
@RunWith(RobolectricTestRunner.class)
public class AppLockSettingsTest {

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
        TCMyAppLockService.lockedPackages = null;
    }

    TCApplockSettingActivity settings() {
        return Robolectric.buildActivity(TCApplockSettingActivity.class).setup().get();
    }

    static void chooseItem(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    TCAppLockActivity lockScreen() {
        return Robolectric.buildActivity(TCAppLockActivity.class).setup().get();
    }

    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    @Test
    public void switchRowsStoreWhatTheLockScreensRead() {
        TCApplockSettingActivity settings = settings();
        settings.findViewById(R.id.rlSound).performClick();
        settings.findViewById(R.id.rlVib).performClick();
        settings.findViewById(R.id.rl_stealth).performClick();
        settings.findViewById(R.id.rlLockNew).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_soundlist).getVisibility());

        TCAppLockActivity lock = lockScreen();
        assertFalse(lock.soundFlag);
        assertTrue(lock.vibrateEnabled);

        WindowChangeDetectingService service = Robolectric.setupService(WindowChangeDetectingService.class);
        service.onServiceConnected();
        service.launchPatternLock("com.example.mail");
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("isStealthMode", false));

        new TCAppReciever().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")));
        assertTrue(new LockedPackageStore(app).loadLockedPackages().contains("com.example.new"));
    }

    @Test
    public void accessibilityExitDialogTextIsTenDpOnADenseScreen() {
        RuntimeEnvironment.setQualifiers("xxhdpi");
        TCApplockSettingActivity settings = settings();
        settings.accessibilityEnabled = true;
        settings.findViewById(R.id.rlAccess).performClick();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogText);
        assertEquals(30f, text.getTextSize(), 0.5f);
    }

    @Test
    public void lockTypePasscodeIsSetTwiceAndThenUnlocks() {
        prefs.edit().putBoolean("isPattern", true).commit();
        TCApplockSettingActivity settings = settings();
        settings.findViewById(R.id.rl_LockType).performClick();
        chooseItem(0);
        ShadowActivity.IntentForResult set = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(TCSetAppPwdActivity.class.getName(), set.intent.getComponent().getClassName());
        assertEquals(987, set.requestCode);

        TCSetAppPwdActivity pwd = Robolectric.buildActivity(TCSetAppPwdActivity.class, set.intent).setup().get();
        AppLockFlowTest.type(pwd, "1234");
        AppLockFlowTest.type(pwd, "4321");
        assertEquals("Wrong Match", ((TextView) pwd.findViewById(R.id.lock_textView1)).getText().toString());
        assertFalse(pwd.isFinishing());
        AppLockFlowTest.type(pwd, "1234");
        assertTrue(pwd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());

        shadowOf(settings).receiveResult(set.intent, Activity.RESULT_OK, new Intent());
        assertFalse(prefs.getBoolean("isPattern", true));
        assertEquals("Passcode", ((TextView) settings.findViewById(R.id.textView6)).getText().toString());

        TCAppLockActivity lock = Robolectric.buildActivity(TCAppLockActivity.class,
                new Intent(app, TCAppLockActivity.class).putExtra("wifiLock", true)).setup().get();
        AppLockFlowTest.type(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void changingThePatternAsksForTheCurrentOneFirst() {
        prefs.edit().putBoolean("isPattern", true).commit();
        TCApplockSettingActivity settings = settings();
        settings.findViewById(R.id.rl_changePattern).performClick();
        ShadowActivity.IntentForResult verify = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(TCLockPatternActivity.ACTION_COMPARE_PATTERN, verify.intent.getAction());

        TCLockPatternActivity old = Robolectric.buildActivity(TCLockPatternActivity.class, verify.intent).setup().get();
        assertEquals(old.getString(R.string.alp_42447968_msg_draw_an_old_pattern),
                ((TextView) old.findViewById(R.id.alp_42447968_textview_info)).getText().toString());

        shadowOf(settings).receiveResult(verify.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult create = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(TCLockPatternActivity.ACTION_CREATE_PATTERN, create.intent.getAction());
        assertEquals(654, create.requestCode);
    }

    @Test
    public void freezeStopsTheLockUntilTheAlarmEndsIt() {
        new LockedPackageStore(app).updatePackage("com.example.mail", 1);
        TCApplockSettingActivity settings = settings();
        settings.findViewById(R.id.rlFreeze).performClick();
        chooseItem(1);
        assertTrue(prefs.getBoolean("isFrozen", false));
        assertFalse(prefs.getBoolean("startApplock", true));
        assertTrue(((TextView) settings.findViewById(R.id.tvFreezeTime)).getText().toString().startsWith("Disabled until"));

        WindowChangeDetectingService service = Robolectric.setupService(WindowChangeDetectingService.class);
        service.onServiceConnected();
        android.view.accessibility.AccessibilityEvent event = android.view.accessibility.AccessibilityEvent.obtain(
                android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.mail");
        service.onAccessibilityEvent(event);
        assertNull(shadowOf(app).getNextStartedActivity());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        long hour = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(hour > 3590000 && hour <= 3600000);
        new AlarmReciever().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertFalse(prefs.getBoolean("isFrozen", true));
        assertTrue(prefs.getBoolean("startApplock", false));
        assertEquals(TCMyAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void relockAfterScreenOffKeepsAnUnlockedAppOpenUntilTheScreenTurnsOff() {
        new LockedPackageStore(app).updatePackage("com.example.mail", 1);
        TCApplockSettingActivity settings = settings();
        settings.findViewById(R.id.rlRelock).performClick();
        chooseItem(1);
        assertFalse(prefs.getBoolean("immediately", true));

        WindowChangeDetectingService service = Robolectric.setupService(WindowChangeDetectingService.class);
        service.onServiceConnected();
        WindowChangeDetectingService.lockedPackages.remove("com.example.mail");
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        android.view.accessibility.AccessibilityEvent event = android.view.accessibility.AccessibilityEvent.obtain(
                android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.launcher");
        service.onAccessibilityEvent(event);
        assertFalse(WindowChangeDetectingService.lockedPackages.contains("com.example.mail"));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WindowChangeDetectingService.lockedPackages.contains("com.example.mail"));
    }

    @Test
    public void uninstallProtectionNeedsALockAndThenLocksTheInstaller() {
        TCApplockSettingActivity settings = settings();
        settings.findViewById(R.id.rlUninstallProtection).performClick();
        assertFalse(prefs.getBoolean("uninstallProtection", false));

        prefs.edit().putBoolean("isSetLock", true).commit();
        TCMyAppLockService.lockedPackages = new java.util.ArrayList<>();
        settings.findViewById(R.id.rlUninstallProtection).performClick();
        assertTrue(prefs.getBoolean("uninstallProtection", false));
        assertTrue(new LockedPackageStore(app).loadLockedPackages().contains("com.google.android.packageinstaller"));
        assertTrue(TCMyAppLockService.lockedPackages.contains("com.google.android.packageinstaller"));
    }

    @Test
    public void chosenKeySoundIsTheOneTheLockScreenLoads() {
        settings().findViewById(R.id.rl_soundlist).performClick();
        assertEquals(TCSoundListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TCSoundListActivity sounds = Robolectric.buildActivity(TCSoundListActivity.class).setup().get();
        ListView list = sounds.findViewById(R.id.listView1);
        assertEquals(1, list.getCheckedItemPosition());

        list.performItemClick(null, 2, 2);
        assertEquals(R.raw.tap1, prefs.getInt("keypad_sound", 0));
        assertTrue(lockScreen().soundLoaded);

        list.performItemClick(null, 0, 0);
        assertEquals(0, prefs.getInt("keypad_sound", -1));
        assertFalse(lockScreen().soundLoaded);
    }

    @Test
    public void fakeCoverIsSetAfterTheTrialSwipeAndCoversTheLock() {
        settings().findViewById(R.id.rl_fakecover).performClick();
        assertFalse(prefs.getBoolean("tvNewFakeCover", true));
        assertEquals(TCCoverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TCCoverActivity cover = Robolectric.buildActivity(TCCoverActivity.class).setup().get();
        cover.findViewById(R.id.flIcon1).performClick();
        ShadowActivity.IntentForResult trialIntent = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(TCCoverTrialActivity.class.getName(), trialIntent.intent.getComponent().getClassName());

        TCCoverTrialActivity trial = Robolectric.buildActivity(TCCoverTrialActivity.class, trialIntent.intent).setup().get();
        View ok = trial.findViewById(R.id.button1);
        swipe(ok, 0, 20);
        assertFalse(trial.isFinishing());
        swipe(ok, 0, 400);
        assertTrue(trial.isFinishing());
        shadowOf(cover).receiveResult(trialIntent.intent, shadowOf(trial).getResultCode(), null);
        assertTrue(prefs.getBoolean("isFakeCover", false));
        assertEquals(View.VISIBLE, cover.findViewById(R.id.ivTick1).getVisibility());

        TCAppLockActivity lock = Robolectric.buildActivity(TCAppLockActivity.class,
                new Intent(app, TCAppLockActivity.class).putExtra("btLock", true)).setup().get();
        TextView message = lock.findViewById(R.id.textView1);
        assertEquals("Unfortunately, Bluetooth has stopped", message.getText().toString());
        View stopped = (View) lock.findViewById(R.id.button1).getParent().getParent();
        swipe(lock.findViewById(R.id.button1), 0, 400);
        assertEquals(View.GONE, stopped.getVisibility());

        cover.findViewById(R.id.flIcon0).performClick();
        assertFalse(prefs.getBoolean("isFakeCover", true));
    }

    @Test
    public void lockThemeFromAssetsOrCroppedGalleryImageBecomesTheLockBackground() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        File background = new File(app.getFilesDir(), "lock_bg.jpg");
        settings().findViewById(R.id.rl_lock_themes).performClick();
        assertEquals(TCBackGroundsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TCBackGroundsActivity themes = Robolectric.buildActivity(TCBackGroundsActivity.class,
                new Intent(app, TCBackGroundsActivity.class).putExtra("fromLock", true)).setup().get();
        GridView grid = themes.findViewById(R.id.gridView1);
        assertEquals("file:///android_asset/bg/wallpaper1.jpg", themes.items.get(0).path);
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(background.length() > 0);
        assertTrue(themes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());

        background.delete();
        File picked = new File(app.getCacheDir(), "picked.jpg");
        Bitmap.createBitmap(200, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picked));
        java.util.List<Runnable> loading = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        TCCropBgActivity crop = Robolectric.buildActivity(TCCropBgActivity.class,
                new Intent(app, TCCropBgActivity.class).putExtra("path", picked.getPath())).setup().get();
        crop.findViewById(R.id.btn_next).performClick();   // before the image is in: nothing to crop yet
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        loading.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(crop.cropView);
        crop.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(background.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }

    @Test
    public void bootClearsTheFreezeAndStartsThePollingLock() {
        prefs.edit().putBoolean("isFrozen", true).putBoolean("startApplock", false).commit();
        new TCBootReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(prefs.getBoolean("isFrozen", true));
        assertEquals(TCMyAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockedWifiIsSwitchedOffUntilThePasscodeAndLockedBluetoothAsksForThePattern() {
        prefs.edit().putBoolean("wifiLock", true).putBoolean("btLock", true).putString("password", "1111").commit();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        new WifiBluetoothReceiver().onReceive(app, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        assertFalse(wifi.isWifiEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent lockIntent = shadowOf(app).getNextStartedActivity();
        assertTrue(lockIntent.getBooleanExtra("wifiLock", false));

        TCAppLockActivity lock = Robolectric.buildActivity(TCAppLockActivity.class, lockIntent).setup().get();
        AppLockFlowTest.type(lock, "1111");
        assertTrue(wifi.isWifiEnabled());
        assertFalse(prefs.getBoolean("wifiDisabled", true));

        prefs.edit().putBoolean("isPattern", true).commit();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        new WifiBluetoothReceiver().onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        assertFalse(adapter.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent pattern = shadowOf(app).getNextStartedActivity();
        assertEquals(TCLockPatternActivity.class.getName(), pattern.getComponent().getClassName());
        assertTrue(pattern.getBooleanExtra("btLock", false));
        assertTrue(pattern.hasExtra(TCLockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN));
        assertFalse(pattern.hasExtra(TCLockPatternActivity.EXTRA_PENDING_INTENT_OK));
    }
}
