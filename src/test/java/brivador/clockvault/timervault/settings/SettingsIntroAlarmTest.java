package brivador.clockvault.timervault.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.support.AppPrefs;
import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCAppIntroActivity;
import brivador.clockvault.timervault.TCHideIconPermissionActivity;
import brivador.clockvault.timervault.TCPrivacyPolicyActivity;
import brivador.clockvault.timervault.TCSecurityQuestionActivity;
import brivador.clockvault.timervault.TCSplashScreenActivity;
import brivador.projectstar.timelock.android.alarm.AlarmService;

@RunWith(RobolectricTestRunner.class)
public class SettingsIntroAlarmTest {

    Application app = RuntimeEnvironment.getApplication();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Button buttonWithText(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void introAsksForStorageAndOnDoneOpensSecurityQuestion() {
        TCAppIntroActivity a = Robolectric.buildActivity(TCAppIntroActivity.class).setup().get();
        idle();
        View root = a.getWindow().getDecorView();
        buttonWithText(root, "Next").performClick();
        idle();
        ((Button) root.findViewById(R.id.slide_button)).performClick();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        buttonWithText(root, "Next").performClick();
        idle();
        buttonWithText(root, "Next").performClick();
        idle();
        assertFalse(AppPrefs.isAppIntroShown(app));
        buttonWithText(root, "Done").performClick();
        assertTrue(AppPrefs.isAppIntroShown(app));
        assertEquals(TCSecurityQuestionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hideIconPermissionSlideAsksForDialledNumbersUntilGranted() {
        TCHideIconPermissionActivity a = Robolectric.buildActivity(TCHideIconPermissionActivity.class).setup().get();
        idle();
        Button allow = a.findViewById(R.id.slide_button);
        allow.performClick();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
        a = Robolectric.buildActivity(TCHideIconPermissionActivity.class).setup().get();
        idle();
        assertFalse(a.findViewById(R.id.slide_button).isEnabled());
    }

    @Test
    public void privacyPolicyLoadsBundledCopyOffline() throws Exception {
        TCPrivacyPolicyActivity online = Robolectric.buildActivity(TCPrivacyPolicyActivity.class).setup().get();
        assertTrue(shadowOf((WebView) online.findViewById(R.id.webView1)).getLastLoadedUrl().startsWith("http"));
        shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        TCPrivacyPolicyActivity offline = Robolectric.buildActivity(TCPrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) offline.findViewById(R.id.webView1)).getLastLoadedUrl());
        app.getAssets().open("Privacypolicy.html").close();
    }

    @Test
    public void alarmServiceSchedulesAndCancelsTheNotification() throws Exception {
        AlarmService service = Robolectric.setupService(AlarmService.class);
        long when = System.currentTimeMillis() + 60000;
        service.onHandleIntent(new Intent("CREATE").putExtra("notificationDate", when));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(when, alarm.getTriggerAtMs());

        alarm.operation.send();
        idle();
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertTrue(shown.contentIntent.isImmutable());
        assertEquals(TCSplashScreenActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onHandleIntent(new Intent("CANCEL"));
        assertNull(alarms.getNextScheduledAlarm());
    }
}
