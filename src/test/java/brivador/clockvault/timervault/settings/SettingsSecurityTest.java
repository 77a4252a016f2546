package brivador.clockvault.timervault.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.support.AppPrefs;
import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCChangeClockActivity;
import brivador.clockvault.timervault.TCClockActivity6;
import brivador.clockvault.timervault.TCForgetPasscodeActivity;
import brivador.clockvault.timervault.TCLockerSetEmailActivity;
import brivador.clockvault.timervault.TCSecurityQuestionActivity;
import brivador.clockvault.timervault.TCSplashScreenActivity;
import brivador.clockvault.timervault.view.WheelView;

@RunWith(RobolectricTestRunner.class)
public class SettingsSecurityTest {

    Application app = RuntimeEnvironment.getApplication();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunQuestionThenSecurityEmailThenClock() {
        TCSecurityQuestionActivity a = Robolectric.buildActivity(TCSecurityQuestionActivity.class).setup().get();
        idle();
        WheelView wheel = a.findViewById(R.id.security_question_wheel);
        wheel.scrollTo(0, 2 * wheel.itemHeight);
        ((EditText) a.findViewById(R.id.txtbx_security_question)).setText("Rex");
        a.findViewById(R.id.btn_security_question).performClick();
        assertEquals("What is the name of first pet?", AppPrefs.getSecurityQuestion(app));
        assertEquals("Rex", AppPrefs.getSecurityAnswer(app));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TCLockerSetEmailActivity.class.getName(), next.getComponent().getClassName());

        TCLockerSetEmailActivity e = Robolectric.buildActivity(TCLockerSetEmailActivity.class, next).setup().get();
        EditText email = e.findViewById(R.id.editText1);
        email.setText("me@mail");
        e.findViewById(R.id.btn_next).performClick();
        assertEquals("", AppPrefs.getSecurityEmail(app));
        assertEquals("Please enter valid mail address", ShadowToast.getTextOfLatestToast());
        email.setText(" me@mail.my-host.example ");
        e.findViewById(R.id.btn_next).performClick();
        assertEquals("me@mail.my-host.example", AppPrefs.getSecurityEmail(app));
        assertEquals(TCClockActivity6.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void securityQuestionRejectsEmptyAnswerAndFromSettingsPrefillsAndReturns() {
        TCSecurityQuestionActivity a = Robolectric.buildActivity(TCSecurityQuestionActivity.class).setup().get();
        a.findViewById(R.id.btn_security_question).performClick();
        assertEquals("", AppPrefs.getSecurityQuestion(app));
        assertEquals("Please enter answer", ((EditText) a.findViewById(R.id.txtbx_security_question)).getError().toString());

        AppPrefs.setSecurityAnswer(app, "Rex");
        Intent fromSetting = new Intent(app, TCSecurityQuestionActivity.class).putExtra("FromSetting", true);
        TCSecurityQuestionActivity s = Robolectric.buildActivity(TCSecurityQuestionActivity.class, fromSetting).setup().get();
        EditText answer = s.findViewById(R.id.txtbx_security_question);
        assertEquals("Rex", answer.getText().toString());
        answer.setText("Tom");
        s.findViewById(R.id.btn_security_question).performClick();
        assertEquals("Tom", AppPrefs.getSecurityAnswer(app));
        assertTrue(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    TCForgetPasscodeActivity forgotScreen() {
        AppPrefs.setSecurityQuestion(app, "What is your favorite song?");
        AppPrefs.setSecurityAnswer(app, "Yesterday");
        AppPrefs.setSecurityEmail(app, "me@mail.example");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("hour", 3).putInt("minute", 15).commit();
        return Robolectric.buildActivity(TCForgetPasscodeActivity.class).setup().get();
    }

    @Test
    public void forgotPasscodeRightAnswerOpensPasscodeChangeOrShowsPasscode() {
        TCForgetPasscodeActivity a = forgotScreen();
        assertEquals("What is your favorite song?", ((TextView) a.findViewById(R.id.txt_security_question)).getText().toString());
        EditText answer = a.findViewById(R.id.txtbx_security_answer);
        answer.setText("yesterday");
        a.findViewById(R.id.btn_security_answer).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TCChangeClockActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isForgot", false));

        TCForgetPasscodeActivity b = forgotScreen();
        ((EditText) b.findViewById(R.id.txtbx_security_answer)).setText("Yesterday");
        ((EditText) b.findViewById(R.id.txtbx_security_answer)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Your passcode is :3:15", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(b.isFinishing());
    }

    @Test
    public void forgotPasscodeOffersMailAfterThreeWrongAnswers() {
        TCForgetPasscodeActivity a = forgotScreen();
        ((EditText) a.findViewById(R.id.txtbx_security_answer)).setText("wrong");
        a.findViewById(R.id.btn_security_answer).performClick();
        a.findViewById(R.id.btn_security_answer).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.llMail).getVisibility());
        a.findViewById(R.id.btn_security_answer).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llMail).getVisibility());

        a.findViewById(R.id.send_btn).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        assertEquals("me@mail.example", ((TextView) mail.findViewById(R.id.tvmailid)).getText().toString());
        // Offline the mail is not sent; online SendMailTask would call the remote mail service.
        shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        mail.findViewById(R.id.button1).performClick();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        assertTrue(mail.isShowing());
    }

    Intent dial(String number) {
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void dialledCodesOpenForgotScreenOrTheHiddenApp() {
        assertNull(dial("##1234"));
        AppPrefs.setHideAppIconEnabled(app, true);
        assertEquals(TCSplashScreenActivity.class.getName(), dial("##1234").getComponent().getClassName());
        assertEquals(TCForgetPasscodeActivity.class.getName(), dial("##123456789").getComponent().getClassName());
        assertNull(dial("5551234"));
    }
}
