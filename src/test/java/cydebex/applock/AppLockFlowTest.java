package cydebex.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;
import android.widget.TextView;

import app.support.AppPrefs;

import brivador.applock.lockpattern.TCLockPatternActivity;
import brivador.applock.lockpattern.TCLockPatternView;
import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCClockActivity6;
import brivador.clockvault.timervault.TCHomeActivity;

import common.util.LockedPackageStore;

import vault.apps.AppItem;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Locking apps and covering them: the list, both watchers, the passcode and the pattern. */
@RunWith(RobolectricTestRunner.class)
public class AppLockFlowTest {

    static final String MAIL = "com.example.mail";

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        addActivity(MAIL, "Mail", Intent.CATEGORY_LAUNCHER);
        addActivity("com.example.launcher", "Home", Intent.CATEGORY_HOME);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
        TCMyAppLockService.instance = null;
        TCMyAppLockService.foregroundPackage = null;
        TCMyAppLockService.lockedPackages = null;
        TCHomeActivity.instance = null;
    }

    void addActivity(String pkg, String label, String category) {
        ComponentName component = new ComponentName(pkg, pkg + "." + label);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextActivity(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void type(Activity lock, String digits) {
        int[] keys = {R.id.r0, R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5, R.id.r6, R.id.r7, R.id.r8, R.id.r9};
        for (char c : digits.toCharArray()) {
            lock.findViewById(keys[c - '0']).performClick();
        }
    }

    /** Drags a finger over the given dots (index = row * 3 + column). */
    static void draw(TCLockPatternView view, int... dots) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(t, t, action, view.centerX(dots[i] % 3), view.centerY(dots[i] / 3), 0));
        }
        int last = dots[dots.length - 1];
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.centerX(last % 3), view.centerY(last / 3), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    WindowChangeDetectingService connectedService() {
        WindowChangeDetectingService service = Robolectric.setupService(WindowChangeDetectingService.class);
        service.onServiceConnected();
        return service;
    }

    static void windowOf(WindowChangeDetectingService service, String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void homeGridOpensTheListWhichFirstAsksForAPattern() {
        TCHomeActivity home = Robolectric.buildActivity(TCHomeActivity.class).setup().get();
        home.applockButton.performClick();
        assertEquals(TCListApplicationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TCListApplicationActivity list = Robolectric.buildActivity(TCListApplicationActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult create = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(TCLockPatternActivity.ACTION_CREATE_PATTERN, create.intent.getAction());
        assertEquals(1231, create.requestCode);
        shadowOf(list).receiveResult(create.intent, Activity.RESULT_OK, new Intent());
        assertTrue(prefs.getBoolean("isPattern", false));
        assertTrue(prefs.getBoolean("isSetLock", false));
        assertFalse(prefs.getBoolean("passSet", true));

        // the next visit does not ask again
        assertFalse(Robolectric.buildActivity(TCListApplicationActivity.class).setup().get().launchingPattern);
    }

    @Test
    public void cancellingTheFirstPatternClosesTheList() {
        TCListApplicationActivity list = Robolectric.buildActivity(TCListApplicationActivity.class).setup().get();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(list.isFinishing());
        assertTrue(prefs.getBoolean("passSet", true));
    }

    @Test
    public void markingRowsStoresTheLockAndLeavingStartsThePollingLock() {
        prefs.edit().putBoolean("passSet", false).commit();
        org.robolectric.android.controller.ActivityController<TCListApplicationActivity> controller = Robolectric.buildActivity(TCListApplicationActivity.class).setup();
        TCListApplicationActivity list = controller.get();
        idle();
        ListView listView = list.findViewById(R.id.listView1);
        assertEquals(View.GONE, list.findViewById(R.id.textView2).getVisibility());
        assertEquals("com.wifi", ((AppItem) listView.getItemAtPosition(1)).packageName);
        assertEquals("com.bt", ((AppItem) listView.getItemAtPosition(2)).packageName);
        int mail = -1;
        for (int i = 0; i < listView.getCount(); i++) {
            if (MAIL.equals(((AppItem) listView.getItemAtPosition(i)).packageName)) mail = i;
        }
        assertTrue(mail > 3);

        // before the accessibility dialog was accepted a tap only shows it
        list.onItemClick(listView, listView.getAdapter().getView(mail, null, listView), mail, mail);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(new LockedPackageStore(app).loadLockedPackages().isEmpty());

        prefs.edit().putBoolean("firstitemclick", true).commit();
        for (int p : new int[]{mail, 1, 0}) {
            list.onItemClick(listView, listView.getAdapter().getView(p, null, listView), p, p);
        }
        assertEquals(new java.util.HashSet<>(Arrays.asList(MAIL, "com.wifi")), new java.util.HashSet<>(new LockedPackageStore(app).loadLockedPackages()));
        assertTrue(prefs.getBoolean("wifiLock", false));
        assertTrue(((AppItem) listView.getItemAtPosition(mail)).locked);

        controller.pause();
        assertTrue(prefs.getBoolean("startApplock", false));
        assertEquals(TCMyAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void leavingTheListWithTheScreenOffOpensTheClockEvenWithNoUsageEvents() throws Exception {
        prefs.edit().putBoolean("passSet", false).commit();
        TCHomeActivity home = Robolectric.buildActivity(TCHomeActivity.class).setup().get();
        ActivityController<TCListApplicationActivity> controller = Robolectric.buildActivity(TCListApplicationActivity.class).setup();
        TCListApplicationActivity list = controller.get();
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // to the app lock settings: still this app, so the list and home stay
        list.findViewById(R.id.rlSettings).performClick();
        nextActivity(TCApplockSettingActivity.class);
        controller.pause().stop();
        Thread.sleep(1300);
        assertFalse(list.isFinishing());
        assertFalse(home.isFinishing());

        controller.restart().resume();
        shadowOf(list.powerManager).setIsInteractive(false);
        controller.pause().stop();
        Intent clock = null;
        // the timer thread starts the clock, then finishes both screens
        for (int i = 0; i < 100 && (clock == null || !list.isFinishing() || !home.isFinishing()); i++) {
            Thread.sleep(30);
            idle();
            if (clock == null) {
                clock = shadowOf(app).getNextStartedActivity();
            }
        }
        assertEquals(TCClockActivity6.class.getName(), clock.getComponent().getClassName());
        assertTrue(list.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void accessibilityEventOfALockedAppShowsThePasscodeLockUntilTheRightCode() {
        new LockedPackageStore(app).updatePackage(MAIL, 1);
        prefs.edit().putString("password", "2468").commit();
        WindowChangeDetectingService service = connectedService();

        windowOf(service, null);
        windowOf(service, "com.example.other");
        assertNull(shadowOf(app).getNextStartedActivity());

        windowOf(service, MAIL);
        Intent lockIntent = nextActivity(TCAppLockActivity.class);
        assertTrue(lockIntent.getBooleanExtra("fromAccess", false));

        TCAppLockActivity lock = Robolectric.buildActivity(TCAppLockActivity.class, lockIntent).setup().get();
        type(lock, "2468");
        assertTrue(lock.isFinishing());
        assertFalse(WindowChangeDetectingService.lockedPackages.contains(MAIL));

        // let through until the home screen: then it locks again
        windowOf(service, MAIL);
        assertNull(shadowOf(app).getNextStartedActivity());
        windowOf(service, "com.example.launcher");
        windowOf(service, MAIL);
        nextActivity(TCAppLockActivity.class);
    }

    @Test
    public void accessibilityEventWithPatternTypeShowsThePatternLock() {
        new LockedPackageStore(app).updatePackage(MAIL, 1);
        prefs.edit().putBoolean("isPattern", true).putBoolean("stealthMode", true).commit();
        windowOf(connectedService(), MAIL);

        Intent pattern = nextActivity(TCLockPatternActivity.class);
        assertEquals(TCLockPatternActivity.ACTION_COMPARE_PATTERN, pattern.getAction());
        assertEquals(MAIL, pattern.getStringExtra("packName"));
        assertTrue(pattern.getBooleanExtra("isStealthMode", false));
        assertTrue(pattern.getParcelableExtra(TCLockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN) instanceof PendingIntent);
    }

    @Test
    public void pollingServiceCoversTheLockedAppInFrontAndAnswersItsBroadcasts() {
        new LockedPackageStore(app).updatePackage(MAIL, 1);
        ServiceController<TCMyAppLockService> controller = Robolectric.buildService(TCMyAppLockService.class).create().startCommand(0, 1);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(MAIL, System.currentTimeMillis() - 3000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent lockIntent = nextActivity(TCAppLockActivity.class);
        assertFalse(lockIntent.getBooleanExtra("fromAccess", false));
        assertEquals(MAIL, TCMyAppLockService.foregroundPackage);

        // a right pattern elsewhere sends removeapp
        app.sendBroadcast(new Intent(app.getPackageName() + ".removeapp").putExtra("packName", MAIL));
        idle();
        assertFalse(TCMyAppLockService.lockedPackages.contains(MAIL));

        // on the home screen the list is read again; in pattern mode the pattern lock shows
        prefs.edit().putBoolean("isPattern", true).commit();
        shadowOf(usage).addEvent("com.example.launcher", System.currentTimeMillis() - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shadowOf(usage).addEvent(MAIL, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(TCLockPatternActivity.ACTION_COMPARE_PATTERN, nextActivity(TCLockPatternActivity.class).getAction());

        app.sendBroadcast(new Intent(common.util.AppLockUtils.ACTION_APPLOCK_DISABLED));
        idle();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void wrongPasscodeKeepsTheLockAndTakesABreakInPhoto() {
        prefs.edit().putString("password", "1357").commit();
        AppPrefs.setBreakInAlertEnabled(app, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        File breakin = new File(app.getFilesDir(), app.getString(R.string.folder) + "/breakin");
        breakin.mkdirs();
        TCMyAppLockService.foregroundPackage = MAIL;
        TCMyAppLockService.lockedPackages = new ArrayList<>(Arrays.asList(MAIL));

        TCAppLockActivity lock = Robolectric.buildActivity(TCAppLockActivity.class).setup().get();
        int before = AppPrefs.getBreakInCount(app);
        type(lock, "1358");
        assertFalse(lock.isFinishing());
        assertEquals("", lock.passcode);
        assertTrue(TCMyAppLockService.lockedPackages.contains(MAIL));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, breakin.list().length);
        assertEquals(before + 1, AppPrefs.getBreakInCount(app));
        ShadowCamera.clearCameraInfo();

        assertFalse(lock.inputBlocked);
        type(lock, "1357");
        assertTrue(lock.isFinishing());
        assertFalse(TCMyAppLockService.lockedPackages.contains(MAIL));
    }

    @Test
    public void aNewPatternNeedsFourDotsTwiceAndThenAloneUnlocks() {
        TCLockPatternActivity create = Robolectric.buildActivity(TCLockPatternActivity.class,
                new Intent(TCLockPatternActivity.ACTION_CREATE_PATTERN, null, app, TCLockPatternActivity.class)).setup().get();
        TCLockPatternView view = create.findViewById(R.id.alp_42447968_view_lock_pattern);
        TextView confirm = create.findViewById(R.id.alp_42447968_button_confirm);
        assertEquals(create.getString(R.string.alp_42447968_msg_draw_an_unlock_pattern),
                ((TextView) create.findViewById(R.id.alp_42447968_textview_info)).getText().toString());

        draw(view, 4, 5, 8);
        assertEquals(TCLockPatternView.DisplayMode.Wrong, view.getDisplayMode());
        assertFalse(confirm.isEnabled());

        draw(view, 0, 1, 2, 5);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        draw(view, 0, 1, 2, 4);
        assertFalse(confirm.isEnabled());
        draw(view, 0, 1, 2, 5);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        Robolectric.buildService(TCMyAppLockService.class).create();
        TCMyAppLockService.lockedPackages.add(MAIL);
        Intent intent = new Intent(TCLockPatternActivity.ACTION_COMPARE_PATTERN, null, app, TCLockPatternActivity.class)
                .putExtra("packName", MAIL).putExtra("isFromLock", true);
        TCLockPatternActivity lock = Robolectric.buildActivity(TCLockPatternActivity.class, intent).setup().get();
        view = lock.findViewById(R.id.alp_42447968_view_lock_pattern);
        assertTrue(view.getWidth() > 0);

        draw(view, 0, 3, 6, 7);
        assertFalse(lock.isFinishing());
        assertEquals(TCLockPatternView.DisplayMode.Wrong, view.getDisplayMode());
        assertEquals(lock.getString(R.string.alp_42447968_msg_try_again), ((TextView) lock.findViewById(R.id.alp_42447968_textview_info)).getText().toString());

        draw(view, 0, 2, 5);   // passes over dot 1 on the way to 2
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertFalse(TCMyAppLockService.lockedPackages.contains(MAIL));
    }

    @Test
    public void captchaInStealthModeIsCheckedWhenRedrawn() {
        ArrayList<TCLockPatternView.PatternCell> captcha = new ArrayList<>(Arrays.asList(TCLockPatternView.PatternCell.of(0, 0),
                TCLockPatternView.PatternCell.of(1, 1), TCLockPatternView.PatternCell.of(2, 2), TCLockPatternView.PatternCell.of(2, 1)));
        Intent intent = new Intent(TCLockPatternActivity.ACTION_VERIFY_CAPTCHA, null, app, TCLockPatternActivity.class)
                .putExtra("isStealthMode", true).putParcelableArrayListExtra(TCLockPatternActivity.EXTRA_PATTERN, captcha);
        TCLockPatternActivity screen = Robolectric.buildActivity(TCLockPatternActivity.class, intent).setup().get();
        draw(screen.findViewById(R.id.alp_42447968_view_lock_pattern), 0, 4, 8, 7);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void themeButtonOpensTheThemesAfterAConfigurationChangeTheScreenTakesItself() {
        ActivityController<TCLockPatternActivity> controller = Robolectric.buildActivity(TCLockPatternActivity.class,
                new Intent(TCLockPatternActivity.ACTION_COMPARE_PATTERN, null, app, TCLockPatternActivity.class)).setup();
        controller.configurationChange(controller.get().getResources().getConfiguration());
        controller.get().findViewById(R.id.rlThemeIcon).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult themes = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(TCBackGroundsActivity.class.getName(), themes.intent.getComponent().getClassName());
    }
}
