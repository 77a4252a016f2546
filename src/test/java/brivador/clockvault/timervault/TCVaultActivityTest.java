package brivador.clockvault.timervault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.storage.ContentsStore;
import app.storage.FoldersStore;

import java.io.File;
import java.io.FileOutputStream;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TCVaultActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the tasks' background work runs at once; their results wait for the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the roots it read in a static cache; each test has its own data dir
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    private TCVaultActivity open(String type, boolean fake) {
        Intent intent = new Intent(app, TCVaultActivity.class)
                .putExtra("Type", type).putExtra("FakePasscode", fake);
        return Robolectric.buildActivity(TCVaultActivity.class, intent).setup().get();
    }

    private File pickedFile(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        return file;
    }

    private Intent addThroughPicker(TCVaultActivity activity, int resultCode, File picked) {
        return addThroughPicker(activity, resultCode, picked == null ? null : Uri.fromFile(picked));
    }

    /** Picks a file through the activity's own add button and answers the pick. */
    private Intent addThroughPicker(TCVaultActivity activity, int resultCode, Uri picked) {
        activity.fab.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, resultCode,
                picked == null ? null : new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        return pick.intent;
    }

    private int rows(String folder, int type) {
        int folderId = new FoldersStore(app).getFolderId(folder);
        return new ContentsStore(app).listByType(type, folderId).size();
    }

    @Test
    public void pickedFileIsMovedIntoTheVaultAndRecorded_cancelledPickChangesNothing() throws Exception {
        TCVaultActivity activity = open("Image", false);
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());

        assertEquals("image/*", addThroughPicker(activity, Activity.RESULT_CANCELED, (Uri) null).getType());
        assertEquals(0, activity.gridView.getAdapter().getCount());

        File picked = pickedFile("holiday.jpg");
        addThroughPicker(activity, Activity.RESULT_OK, picked);

        File hidden = new File(app.getFilesDir(), "ClockVault/images/holiday.jpg");
        assertTrue(hidden.exists());
        assertFalse(picked.exists());
        assertEquals(1, activity.gridView.getAdapter().getCount());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
        assertEquals(1, rows("images", 0));

        // the same name again is kept apart instead of overwriting the first
        addThroughPicker(activity, Activity.RESULT_OK, pickedFile("holiday.jpg"));
        assertEquals(2, new File(app.getFilesDir(), "ClockVault/images").list().length);
        assertEquals(2, activity.gridView.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.gridView.getChildAt(1).getHeight() > 0);
    }

    @Test
    public void contentLinkFromAGalleryAppIsHiddenIntoTheVault() throws Exception {
        File shared = new File(app.getFilesDir(), "Pictures/beach.jpg");
        shared.getParentFile().mkdirs();
        assertTrue(pickedFile("beach.jpg").renameTo(shared));
        TCVaultActivity activity = open("Image", false);
        addThroughPicker(activity, Activity.RESULT_OK, FileProvider.getUriForFile(app, app.getPackageName() + ".provider", shared));

        assertEquals(4, new File(app.getFilesDir(), "ClockVault/images/beach.jpg").length());
        assertFalse(shared.exists());
        assertEquals(1, rows("images", 0));
    }

    @Test
    public void decoyVaultKeepsItsOwnFilesAndRows() throws Exception {
        TCVaultActivity fake = open("Audio", true);
        addThroughPicker(fake, Activity.RESULT_OK, pickedFile("song.mp3"));
        assertTrue(new File(app.getFilesDir(), "ClockVault/fakeaudio/song.mp3").exists());
        assertEquals(1, fake.gridView.getAdapter().getCount());

        assertEquals(0, open("Audio", false).gridView.getAdapter().getCount());
        assertEquals(0, open("File", true).gridView.getAdapter().getCount());
    }

    @Test
    public void tapOpensTheItemThroughTheFileProvider() throws Exception {
        TCVaultActivity activity = open("File", false);
        addThroughPicker(activity, Activity.RESULT_OK, pickedFile("notes.txt"));

        activity.gridView.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://brivador.clockvault.timervault.provider/files/ClockVault/file/notes.txt",
                view.getData().toString());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void selectedItemsAreDeletedWithTheirRows() throws Exception {
        TCVaultActivity activity = open("Video", false);
        addThroughPicker(activity, Activity.RESULT_OK, pickedFile("a.mp4"));
        addThroughPicker(activity, Activity.RESULT_OK, pickedFile("b.mp4"));

        shadowOf(activity).clearNextStartedActivities();
        activity.gridView.getOnItemLongClickListener().onItemLongClick(activity.gridView, null, 0, 0);
        // a tap while selecting adds to the selection instead of opening
        activity.gridView.performItemClick(null, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, activity.adapter.getSelectedCount());

        activity.actionCallback.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_delete));
        assertEquals(0, new File(app.getFilesDir(), "ClockVault/video").list().length);
        assertEquals(0, rows("video", 1));
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertNull(activity.actionMode);
    }
}
