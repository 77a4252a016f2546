package brivador.clockvault.timervault.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.support.AppPrefs;

import brivador.clockvault.timervault.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class TCBreakInAlertActivityTest {

    private Application app;
    private File breakin;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        breakin = new File(app.getFilesDir(), "ClockVault/breakin");
        breakin.mkdirs();
    }

    private void photos(String... stamps) throws Exception {
        for (String stamp : stamps) {
            assertTrue(new File(breakin, stamp + "_breakin.jpg").createNewFile());
        }
    }

    @Test
    public void listShowsEachPhotoByItsTimeAndOpensItInThePager() throws Exception {
        photos("2024-05-01 10:00:00", "2024-05-02 11:30:00");
        TCBreakInAlertActivity list = Robolectric.buildActivity(TCBreakInAlertActivity.class).setup().get();
        assertEquals(2, list.listView.getAdapter().getCount());
        assertEquals(View.GONE, list.emptyLayout.getVisibility());

        // the last row, whose deletion leaves the pager on the new last page
        File shown = list.files[1];
        View row = list.listView.getAdapter().getView(1, null, list.listView);
        String label = ((TextView) row.findViewById(R.id.txt_breakinalert_datetime)).getText().toString();
        assertEquals(19, label.length());
        assertTrue(shown.getName().startsWith(label + "_breakin"));

        list.listView.performItemClick(row, 1, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TCBreakInImageViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("CurrentPosition", -1));

        TCBreakInImageViewActivity pager = Robolectric.buildActivity(TCBreakInImageViewActivity.class, open).setup().get();
        assertEquals(2, pager.pager.getAdapter().getCount());
        assertEquals(1, pager.pager.getCurrentItem());
        pager.pager.setCurrentItem(0);
        assertEquals("1/2", pager.toolbar.getTitle().toString());
        pager.pager.setCurrentItem(1);

        // deleting the page shown removes its file; deleting the last one closes the viewer
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        assertFalse(shown.exists());
        assertEquals("1/1", pager.toolbar.getTitle().toString());
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        assertEquals(0, breakin.list().length);
        assertTrue(pager.isFinishing());
    }

    @Test
    public void deleteAllEmptiesTheListAndTheSwitchStoresTheSetting() throws Exception {
        photos("2024-05-03 09:15:00");
        TCBreakInAlertActivity list = Robolectric.buildActivity(TCBreakInAlertActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        assertEquals(0, breakin.list().length);
        assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());

        assertFalse(AppPrefs.isBreakInAlertEnabled(app));
        list.switchLayout.performClick();
        assertTrue(AppPrefs.isBreakInAlertEnabled(app));
        assertEquals("Enabled", list.statusText.getText().toString());
    }
}
