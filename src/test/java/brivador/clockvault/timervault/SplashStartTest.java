package brivador.clockvault.timervault;

import static brivador.clockvault.timervault.ClockLockTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import brivador.clockvault.timervault.receiver.MyDevicePolicyReceiver;
import cydebex.applock.TCAppReciever;
import cydebex.applock.TCBootReciever;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    Application app = RuntimeEnvironment.getApplication();

    TCSplashScreenActivity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TCSplashScreenActivity.class.getName(), app.getPackageManager().getActivityInfo(intent.getComponent(), 0).targetActivity);
        return Robolectric.buildActivity(TCSplashScreenActivity.class, intent).setup().get();
    }

    void assertOpensTheClock(TCSplashScreenActivity splash) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            idle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(TCClockActivity6.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineTheLauncherRegistersItsReceiversAndOpensTheClockAfterItsDelay() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        TCSplashScreenActivity splash = launch();
        List<Class<?>> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver().getClass());
        }
        assertTrue(receivers.containsAll(List.of(TCBootReciever.class, TCAppReciever.class, MyDevicePolicyReceiver.class, TCMySecretCodeReceiver.class)));
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertOpensTheClock(splash);
    }

    @Test
    public void onlineTheRemoteAdSettingsAreStoredBeforeTheClock() throws Exception {
        // '@'-separated: [1] admob banner id, [5] show it, [10] fb full id (blank: the default),
        // [17] native ad network for the exit dialog, [20] reward (blank: "nowatch"), [32] last.
        String[] fields = new String[33];
        java.util.Arrays.fill(fields, " ");
        fields[1] = "abanner";
        fields[5] = "true";
        fields[17] = "fb";
        fields[32] = "false";
        String reply = String.join("@", fields);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18317), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, reply.length());
            exchange.getResponseBody().write(reply.getBytes());
            exchange.close();
        });
        server.start();
        try {
            assertOpensTheClock(launch());
        } finally {
            server.stop(0);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("abanner", prefs.getString("ABanner", null));
        assertTrue(prefs.getBoolean("isABannerShow", false));
        assertEquals(app.getString(R.string.Ffull), prefs.getString("FFull", null));
        assertEquals("fb", prefs.getString("BackNative", null));
        assertEquals("nowatch", prefs.getString("Reward", null));
        assertTrue(prefs.getBoolean("isFirstAd", false));
    }
}
