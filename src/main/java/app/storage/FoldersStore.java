/*
 * Looks up or creates rows of the folders table through its own DatabaseHelper, opening and
 * closing the database inside each call, so open has nothing to do.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.DataSource;

public class FoldersStore implements DataSource {

    public SQLiteOpenHelper helper;

    public FoldersStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    @Override
    public void open() {
    }

    /**
     * A null where clause deletes every folder row; the number removed is returned.
     */
    public int clearAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = "folders";
        String whereClause = null;
        String[] whereArgs = null;
        int rowsAffected = db.delete(table, whereClause, whereArgs);
        db.close();
        return rowsAffected;
    }

    /**
     * The id of the top-level folder with this name, recorded first if it is not there yet.
     */
    public int getFolderId(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("folders", new String[]{"_id"}, "name = ? and folder = 0", new String[]{name},
                null, null, null);
        int id;
        // The query has no ordering, so when several rows match, whichever comes first is used. A
        // new row gets folder 0 from the column default, so later lookups will find it.
        if (c.moveToFirst()) {
            id = c.getInt(0);
        } else {
            ContentValues values = new ContentValues();
            values.put("name", name);
            // The long row id is cast to int; a failed insert gives -1.
            id = (int) db.insert("folders", null, values);
        }
        c.close();
        db.close();
        return id;
    }

    @Override
    public void close() {
        helper.close();
    }

}
