package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import app.support.AppPrefs;
import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCForgetPasscodeActivity;
import cydebex.applock.TCBackGroundsActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The backgrounds and mail services, through the stand-in server in stubs/server as README starts it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteServicesTest {

    static final String SERVED = "http://apps.backgrounds.example/admin/apps/brivador.clockvault.timervault/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app = RuntimeEnvironment.getApplication();
    Process server;
    SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();

    // The app reaches the server through the JVM's proxy settings, its https calls tunnelled.
    void proxyTo(int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "localhost");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    // As a device trusts the services' certificate, the JVM trusts the one the server made.
    void trust(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "standin".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    @After
    public void stop() {
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        if (server != null) {
            server.destroy();
        }
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void askForMail(String told) throws InterruptedException {
        AppPrefs.setSecurityEmail(app, "me@mail.example");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("hour", 3).putInt("minute", 15).commit();
        TCForgetPasscodeActivity forgot = Robolectric.buildActivity(TCForgetPasscodeActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.txtbx_security_answer)).setText("wrong");
        for (int i = 0; i < 3; i++) {
            forgot.findViewById(R.id.btn_security_answer).performClick();
        }
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.llMail).getVisibility());
        forgot.findViewById(R.id.send_btn).performClick();
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // "Sending mail.." and then the task's own toast when it is done
        until(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(told, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servedBackgroundIsListedDownloadedAndAppliedAndTheMailLands() throws Exception {
        File mail = new File(tmp.getRoot(), "mail.txt");
        File keyStore = new File(tmp.getRoot(), "standin.p12");
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StandInServer.java",
                "0", "stubs/server/images", mail.getPath(), keyStore.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String listening = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        proxyTo(Integer.parseInt(listening.substring("Listening on port ".length())));
        trust(keyStore);

        TCBackGroundsActivity themes = Robolectric.buildActivity(TCBackGroundsActivity.class).setup().get();
        int local = themes.items.size();
        until(() -> themes.items.size() == local + 2);
        assertEquals(SERVED + "Background/meadow.png", themes.items.get(local).path);
        assertEquals(SERVED + "Thumb/meadow.png", themes.items.get(local).thumbnail);
        assertEquals(SERVED + "Background/night.png", themes.items.get(local + 1).path);

        GridView grid = themes.findViewById(R.id.gridView1);
        grid.performItemClick(null, local, local);
        grid.performItemClick(null, local + 1, local + 1);   // before the first download is done
        until(() -> themes.items.get(local).local && themes.items.get(local + 1).local);
        assertEquals("Select again to apply background", ShadowToast.getTextOfLatestToast());
        File downloaded = new File(TCBackGroundsActivity.backgroundDir, "meadow.png");
        assertEquals(themes.items.get(local).path, downloaded.getPath());
        assertTrue(downloaded.length() > 0);
        assertEquals(new File(TCBackGroundsActivity.backgroundDir, "night.png").getPath(), themes.items.get(local + 1).path);

        grid.performItemClick(null, local, local);
        until(themes::isFinishing);
        assertTrue(new File(app.getFilesDir(), "lock_bg.jpg").length() > 0);

        askForMail("Email Sent Successfully!");
        assertEquals("To: me@mail.example\nSubject: Your passcode\n\nYour passcode is 3:15\n\n",
                new String(Files.readAllBytes(mail.toPath()), "UTF-8"));
    }

    @Test
    public void withoutTheServerNoBackgroundIsAddedAndTheMailTaskEnds() throws Exception {
        ServerSocket free = new ServerSocket(0);
        proxyTo(free.getLocalPort());
        free.close();

        TCBackGroundsActivity themes = Robolectric.buildActivity(TCBackGroundsActivity.class).setup().get();
        assertTrue(new AppBackgroundFetcher().fetchBackgrounds(themes).isEmpty());

        askForMail("Failed. Check your internet Connection.");
    }
}
