package brivador.clockvault.timervault;

import static brivador.clockvault.timervault.ClockLockTest.enterTime;
import static brivador.clockvault.timervault.ClockLockTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.support.AppPrefs;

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

    @Test
    public void theRightAnswerOnTheForgotScreenLetsTheNewTimeTwiceReplaceThePasscode() {
        // The forgot screen opened by its dialled code: no clock screen in this process.
        TCClockActivity6.instance = null;
        context.getSharedPreferences("passcode", 0).edit().putString("storedPassword", TCChangeClockActivity.makeKey(3, 20)).commit();
        AppPrefs.setSecurityAnswer(context, "Rex");
        TCForgetPasscodeActivity forgot = Robolectric.buildActivity(TCForgetPasscodeActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.txtbx_security_answer)).setText("Rex");
        forgot.findViewById(R.id.btn_security_answer).performClick();
        ActivityController<TCChangeClockActivity> controller = Robolectric.buildActivity(TCChangeClockActivity.class,
                shadowOf(forgot).getNextStartedActivity()).setup();
        TCChangeClockActivity change = controller.get();
        assertEquals("Enter New password", ShadowToast.getTextOfLatestToast());
        enterTime(change, 5, 40);
        enterTime(change, 5, 40);
        assertEquals("Time has been reset", ShadowToast.getTextOfLatestToast());
        idle(500);
        assertTrue(change.isFinishing());
        assertTrue(forgot.isFinishing());
        controller.pause();
        assertEquals(TCChangeClockActivity.makeKey(5, 40), context.getSharedPreferences("passcode", 0).getString("storedPassword", ""));
    }
}
