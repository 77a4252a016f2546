package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.DataSource;

/**
 * Shares the safe.db file with the other stores through its own DatabaseHelper.
 */
public class FoldersStore implements DataSource {

    public SQLiteOpenHelper helper;

    public FoldersStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    @Override
    public void open() {
    }

    /**
     * Deletes every row in folders and returns the count. Exceptions propagate.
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

    @Override
    public void close() {
        helper.close();
    }

}
