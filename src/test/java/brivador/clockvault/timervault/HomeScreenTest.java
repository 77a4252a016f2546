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

import app.support.AppPrefs;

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
        assertEquals(TCSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home(true).toolbar.getMenu().findItem(R.id.menu_setting).isVisible());

        idle(1000);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.yess).performClick();
        assertTrue(home.isFinishing());
    }
}
