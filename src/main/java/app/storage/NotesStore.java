/*
 * Clears the notes table through its own DatabaseHelper; the database is opened and closed inside
 * clearAll, so open has nothing to do.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.DataSource;

public class NotesStore implements DataSource {

    public SQLiteOpenHelper helper;

    public NotesStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    @Override
    public void open() {
    }

    public int clearAll() {
        SQLiteDatabase db = null;
        int result = 0;
        // Any failure while opening or deleting is swallowed and 0 is returned, so 0 can mean an
        // empty table or an error; failures while closing are swallowed too.
        try {
            db = helper.getWritableDatabase();
            String table = "notes";
            String whereClause = null;
            String[] whereArgs = null;
            result = db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
        }

        finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    public void close() {
        helper.close();
    }

}
