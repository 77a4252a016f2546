package brivador.clockvault.timervault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.StrictMode;
import java.util.Calendar;
import android.preference.PreferenceManager;
import android.widget.TextView;
import java.io.File;
import org.robolectric.shadows.ShadowCamera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.support.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class ClockLockTest {

    Context context = RuntimeEnvironment.getApplication();

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags whichever hand lies at fromDegrees (clockwise from 12) to toDegrees. */
    static void turnHand(TCChangeClockActivity clock, float fromDegrees, float toDegrees) {
        View dial = clock.findViewById(R.id.clockBaseView);
        float cx = dial.getWidth() / 2f, cy = dial.getHeight() / 2f, r = Math.min(cx, cy) * 0.6f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] angles = {fromDegrees, toDegrees, toDegrees};
        for (int i = 0; i < 3; i++) {
            double a = Math.toRadians(angles[i]);
            dial.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), actions[i],
                    cx + r * (float) Math.sin(a), cy - r * (float) Math.cos(a), 0));
            idle(50);
        }
    }

    /** Turns the hands from 0:00 to hour:minute and taps the centre. */
    static void enterTime(TCChangeClockActivity clock, int hour, int minute) {
        idle(400);
        turnHand(clock, 0, minute * 6);
        turnHand(clock, 0, hour * 30);
        clock.findViewById(R.id.clockCenterButton).performClick();
        idle(100);
    }

    void storePasscode(int hour, int minute) {
        context.getSharedPreferences("passcode", 0).edit().putString("storedPassword", TCChangeClockActivity.makeKey(hour, minute)).commit();
        AppPrefs.setAppIntroShown(context, true);
    }

    @Test
    public void firstRunSetsThePasscodeByTurningTheHandsTwice() {
        ActivityController<TCClockActivity6> controller = Robolectric.buildActivity(TCClockActivity6.class).setup();
        TCClockActivity6 clock = controller.get();
        assertEquals(context.getString(R.string.clock_password_require), ShadowToast.getTextOfLatestToast());
        enterTime(clock, 3, 20);
        assertEquals(context.getString(R.string.clock_password_repeat), ShadowToast.getTextOfLatestToast());
        enterTime(clock, 3, 20);
        idle(500);
        Intent next = shadowOf(clock).getNextStartedActivity();
        assertEquals(TCAppIntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(clock.isFinishing());
        controller.pause();
        assertEquals(TCChangeClockActivity.makeKey(3, 20), context.getSharedPreferences("passcode", 0).getString("storedPassword", ""));
    }

    /** On a screen that leaves the dial shorter than it is wide. */
    @Test
    @Config(qualifiers = "w360dp-h370dp-port")
    public void theStoredTimeOpensTheVault() {
        storePasscode(3, 20);
        TCClockActivity6 clock = Robolectric.buildActivity(TCClockActivity6.class).setup().get();
        assertEquals(View.VISIBLE, clock.findViewById(R.id.clockSecondView).getVisibility());
        clock.findViewById(R.id.clockCenterButton).performClick();
        assertEquals(View.GONE, clock.findViewById(R.id.clockSecondView).getVisibility());
        enterTime(clock, 3, 20);
        idle(500);
        Intent next = shadowOf(clock).getNextStartedActivity();
        assertEquals(TCHomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("FakePasscode", true));
    }

    @Test
    public void theAlarmHandSetsTheAlarmAndEnteringThePasscodeKeepsIt() {
        storePasscode(3, 20);
        context.getSharedPreferences("alarm", 0).edit().putBoolean("alarmState", true).putFloat("alarmCurrentValue", 15).commit();
        TCClockActivity6 clock = Robolectric.buildActivity(TCClockActivity6.class).setup().get();
        idle(400);
        turnHand(clock, 90, 180);
        idle(400);
        Intent last = null;
        for (Intent i; (i = shadowOf(clock).getNextStartedService()) != null; ) {
            last = i;
        }
        assertEquals("CREATE", last.getAction());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(last.getLongExtra("notificationDate", 0));
        assertEquals(6, at.get(Calendar.HOUR));
        assertEquals(0, at.get(Calendar.MINUTE));

        clock.findViewById(R.id.clockCenterButton).performClick();
        enterTime(clock, 3, 20);
        idle(500);
        for (Intent i; (i = shadowOf(clock).getNextStartedService()) != null; ) {
            assertEquals("CREATE", i.getAction());
        }
        assertEquals(TCHomeActivity.class.getName(), shadowOf(clock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongTimePlaysItsSoundOnlyWhileSoundIsOn() {
        storePasscode(3, 20);
        int[] players = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("playsound", false).commit();
        TCClockActivity6 clock = Robolectric.buildActivity(TCClockActivity6.class).setup().get();
        clock.findViewById(R.id.clockCenterButton).performClick();
        enterTime(clock, 4, 0);
        assertEquals(1, clock.failCount);
        assertEquals(0, players[0]);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("playsound", true).commit();
        enterTime(clock, 5, 0);
        assertTrue(players[0] > 0);
    }

    @Test
    public void wrongTriesTakeABreakInPhotoThenLockOut() {
        storePasscode(3, 20);
        AppPrefs.setBreakInAlertEnabled(context, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        File breakIn = new File(context.getFilesDir(), context.getString(R.string.folder) + "/breakin");
        breakIn.mkdirs();
        TCClockActivity6 clock = Robolectric.buildActivity(TCClockActivity6.class).setup().get();
        clock.findViewById(R.id.clockCenterButton).performClick();
        enterTime(clock, 4, 0);
        assertEquals(1, breakIn.list().length);
        assertEquals(1, AppPrefs.getBreakInCount(context));
        enterTime(clock, 5, 0);
        enterTime(clock, 6, 0);
        assertTrue(clock.lockoutUntil > System.currentTimeMillis());
        TextView block = clock.findViewById(R.id.hackerBlock);
        assertEquals(View.VISIBLE, block.getVisibility());
        idle(100);
        int secondsLeft = Integer.parseInt(block.getText().toString());
        assertTrue(secondsLeft > 50 && secondsLeft <= 60);
        enterTime(clock, 3, 20);
        assertNull(shadowOf(clock).getNextStartedActivity());
        clock.lockoutUntil = System.currentTimeMillis();
        idle(100);
        assertEquals(View.GONE, block.getVisibility());
    }

    @Test
    public void selfDestructionNeedsTheBoughtFeatureAndTheSetting() throws Exception {
        storePasscode(3, 20);
        File hidden = new File(context.getFilesDir(), "hidden.jpg");
        hidden.createNewFile();
        new app.storage.DatabaseHelper(context).getWritableDatabase().execSQL(
                "insert into contents(type, path, thumbnail, date) values (1, ?, ?, 1)", new Object[]{hidden.getPath(), hidden.getPath()});
        context.getSharedPreferences("setting", 0).edit().putBoolean("self_destruction_activate", true).commit();
        context.getSharedPreferences("alarm", 0).edit().putInt("passwordFailCount", 4).commit();
        TCClockActivity6 clock = Robolectric.buildActivity(TCClockActivity6.class).setup().get();
        clock.findViewById(R.id.clockCenterButton).performClick();
        enterTime(clock, 4, 0);
        assertEquals(5, clock.failCount);
        assertTrue(hidden.exists());

        // Android's own report of a cursor finalized while still open
        List<String> leaks = new ArrayList<>();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyListener(Runnable::run, v -> {
            synchronized (leaks) {
                if (String.valueOf(v.getMessage()).contains("Cursor")) {
                    leaks.add(v.getMessage());
                }
            }
        }).build());
        ((TimeLockApplication) context).p(core.data.local.vault.store.FeatureKeys.KEYS[0], Boolean.TRUE);
        enterTime(clock, 5, 0);
        for (int i = 0; i < 100 && hidden.exists(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertFalse(hidden.exists());
        assertEquals("", context.getSharedPreferences("passcode", 0).getString("storedPassword", null));
        assertTrue(new app.storage.ContentsStore(context).listPage(0, 10).isEmpty());
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
        }
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        synchronized (leaks) {
            assertEquals(new ArrayList<String>(), leaks);
        }
    }
}
