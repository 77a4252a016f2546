package brivador.clockvault.timervault;

import static brivador.clockvault.timervault.ClockLockTest.enterTime;
import static brivador.clockvault.timervault.ClockLockTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasscodeTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theOldTimeThenTheNewOneTwiceChangesThePasscode() {
        context.getSharedPreferences("passcode", 0).edit().putString("storedPassword", TCChangeClockActivity.makeKey(3, 20)).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("hour", 3).putInt("minute", 20).commit();
        ActivityController<TCChangeClockActivity> controller = Robolectric.buildActivity(TCChangeClockActivity.class).setup();
        TCChangeClockActivity change = controller.get();
        assertEquals("Enter old password", ShadowToast.getTextOfLatestToast());
        enterTime(change, 5, 40);
        assertEquals("Enter correct old time", ShadowToast.getTextOfLatestToast());
        enterTime(change, 3, 20);
        enterTime(change, 5, 40);
        assertEquals(context.getString(R.string.clock_password_repeat), ShadowToast.getTextOfLatestToast());
        enterTime(change, 5, 40);
        assertEquals("Time has been reset", ShadowToast.getTextOfLatestToast());
        idle(500);
        assertTrue(change.isFinishing());
        controller.pause();
        assertEquals(TCChangeClockActivity.makeKey(5, 40), context.getSharedPreferences("passcode", 0).getString("storedPassword", ""));
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(context).getInt("hour", 0));
    }
}
