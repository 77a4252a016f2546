package brivador.clockvault.timervault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.ads.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TCDownloadsActivityTest {

    private Application app;
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the roots it read in a static cache; each test has its own data dir
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // as on a device, the app's external files lie inside the shared storage FileProvider serves
        ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath());
        folder = new File(StorageUtils.getStoragePath(app) + "/Android/data/" + app.getPackageName()
                + "/ClockVault/download");
        folder.mkdirs();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    private TCDownloadsActivity open(String... names) throws Exception {
        for (String name : names) {
            assertTrue(new File(folder, name).createNewFile());
        }
        TCDownloadsActivity activity = Robolectric.buildActivity(TCDownloadsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private int positionOf(TCDownloadsActivity activity, String name) {
        for (int i = 0; i < activity.files.size(); i++) {
            if (activity.files.get(i).name.equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /** Taps a file, then the entry of the options sheet. */
    private void choose(TCDownloadsActivity activity, String name, int menuId) {
        activity.gridView.performItemClick(null, positionOf(activity, name), 0);
        shadowOf(Looper.getMainLooper()).idle();
        GridView sheet = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            Object item = sheet.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == menuId) {
                sheet.performItemClick(sheet.getAdapter().getView(i, null, sheet), i, menuId);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + menuId);
    }

    @Test
    public void emptyFolderShowsTheEmptyViewAndAddAsksTheBrowser() throws Exception {
        // first launch: neither the folder nor its parent exists yet
        assertTrue(folder.delete() && folder.getParentFile().delete());
        TCDownloadsActivity activity = open();
        assertTrue(folder.isDirectory());
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());

        activity.fab.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("brivador.browser.OPEN_FIRST", request.intent.getAction());
        assertEquals(100, request.requestCode);
        // a new-task launch would hand back a cancelled result at once, before any file is added
        assertEquals(0, request.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // without the browser app installed the tap says so instead of crashing
        shadowOf(app).checkActivities(true);
        activity.fab.performClick();
        assertEquals("No application found to add files.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleFileOpensSharesAndDeletes() throws Exception {
        TCDownloadsActivity activity = open("report.pdf", "photo.jpg", "tune.mp3", "README");
        assertEquals(4, activity.gridView.getAdapter().getCount());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
        assertEquals("image", activity.files.get(positionOf(activity, "photo.jpg")).type);
        assertEquals("audio", activity.files.get(positionOf(activity, "tune.mp3")).type);
        assertEquals("other", activity.files.get(positionOf(activity, "README")).type);

        choose(activity, "photo.jpg", R.id.menu_open);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        assertTrue(view.getDataString().startsWith("content://brivador.clockvault.timervault.provider/"));

        choose(activity, "report.pdf", R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("report.pdf"));

        choose(activity, "tune.mp3", R.id.menu_delete);
        assertFalse(new File(folder, "tune.mp3").exists());
        assertEquals(3, activity.gridView.getAdapter().getCount());
    }

    @Test
    public void selectedFilesAreSharedTogetherThenDeleted() throws Exception {
        TCDownloadsActivity activity = open("a.txt", "b.txt");
        activity.gridView.getOnItemLongClickListener().onItemLongClick(activity.gridView, null, 0, 0);
        activity.gridView.performItemClick(null, 1, 1);
        assertEquals(2, activity.adapter.getSelectedCount());

        activity.actionCallback.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());

        activity.gridView.getOnItemLongClickListener().onItemLongClick(activity.gridView, null, 0, 0);
        activity.gridView.performItemClick(null, 1, 1);
        activity.actionCallback.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, folder.list().length);
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
    }

    @Test
    public void selectedFilesAreUnhiddenUnderTheProgressDialog() throws Exception {
        TCDownloadsActivity activity = open("a.txt", "b.txt");
        activity.gridView.getOnItemLongClickListener().onItemLongClick(activity.gridView, null, 0, 0);
        activity.gridView.performItemClick(null, 1, 1);
        activity.actionCallback.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_unhide));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, folder.list().length);
        File out = new File(StorageUtils.getRootStoragePath(app) + "/ClockVault/download");
        assertTrue(new File(out, "a.txt").exists() && new File(out, "b.txt").exists());
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
    }
}
