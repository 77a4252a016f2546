package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VaultStoresTest {

    @Test
    public void storesPageNewestFirstAndClearTheirTablesInSafeDb() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        for (int i = 1; i <= 3; i++) {
            db.execSQL("insert into contents(type, path, thumbnail, date) values (1, ?, ?, ?)", new Object[]{"/v/" + i, "/t/" + i, i});
        }
        db.execSQL("insert into voicememo(date, name, path) values (?, ?, ?)", new Object[]{1, "memo", "/m/1"});
        db.execSQL("insert into folders(name) values (?)", new Object[]{"f"});
        db.execSQL("insert into notes(date, name) values (?, ?)", new Object[]{1, "n"});
        db.close();

        ContentsStore contents = new ContentsStore(context);
        List<MediaItem> page = contents.listPage(1, 1);
        assertEquals(1, page.size());
        assertEquals("/v/2", page.get(0).getPath2());
        assertEquals("/t/2", page.get(0).getThumbnail());
        assertEquals(3, contents.clearAll());
        assertTrue(contents.listPage(0, 10).isEmpty());

        VoiceMemoStore voices = new VoiceMemoStore(context);
        assertEquals("/m/1", voices.listPage(0, 10).get(0).getPath());
        assertEquals(1, voices.clearAll());
        assertEquals(1, new FoldersStore(context).clearAll());
        assertEquals(1, new NotesStore(context).clearAll());
        assertEquals(0, new NotesStore(context).clearAll());
    }
}
