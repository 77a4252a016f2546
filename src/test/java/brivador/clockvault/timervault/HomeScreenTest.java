package brivador.clockvault.timervault;

import static brivador.clockvault.timervault.ClockLockTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.support.AppPrefs;

import brivador.clockvault.timervault.settings.TCBreakInAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    Application app = RuntimeEnvironment.getApplication();

    TCHomeActivity home(boolean fake) {
        Intent intent = new Intent(app, TCHomeActivity.class).putExtra("FakePasscode", fake);
        return Robolectric.buildActivity(TCHomeActivity.class, intent).setup().get();
    }

    Intent next(TCHomeActivity home, Class<?> expected) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theInstructionShowsUntilItsOkIsTapped() {
        home(false);
        AlertDialog instruction = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(instruction.isShowing());
        instruction.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(AppPrefs.shouldShowInstruction(app));
        ShadowAlertDialog.reset();
        home(false);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theMenuOpensSettingsExceptUnderTheDecoyPasscodeAndBackAsksBeforeExit() {
        TCHomeActivity home = home(false);
        assertTrue(home.toolbar.getMenu().findItem(R.id.menu_setting).isVisible());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
        next(home, TCSettingsActivity.class);
        assertFalse(home(true).toolbar.getMenu().findItem(R.id.menu_setting).isVisible());

        idle(1000);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.yess).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void gridOpensEachVaultWithItsTypeAndTheDecoyFlag() {
        TCHomeActivity home = home(true);
        String[] types = {"Image", "Video", "Audio", "File"};
        View[] buttons = {home.imageButton, home.videoButton, home.audioButton, home.fileButton};
        for (int i = 0; i < types.length; i++) {
            buttons[i].performClick();
            Intent vault = next(home, TCVaultActivity.class);
            assertEquals(types[i], vault.getStringExtra("Type"));
            assertTrue(vault.getBooleanExtra("FakePasscode", false));
        }
        home.contactsButton.performClick();
        assertTrue(next(home, TCContactVaultActivity.class).getBooleanExtra("FakePasscode", false));

        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_browser));
        next(home, TCDownloadsActivity.class);
    }

    @Test
    public void breakInCardShowsTheCountAndOpensTheAlerts() {
        AppPrefs.setBreakInCount(app, 3);

        TCHomeActivity home = home(false);
        assertEquals(View.VISIBLE, home.cardBreakin.getVisibility());
        assertEquals("3 new Break-In Alert", home.txtBreakin.getText().toString());

        home.cardBreakin.performClick();
        next(home, TCBreakInAlertActivity.class);
        assertEquals(0, AppPrefs.getBreakInCount(app));
    }
}
