package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import app.common.DataSource;

import java.util.ArrayList;

/**
 * Each call opens the database itself and closes it before returning.
 */
public class ContentsStore implements DataSource {

    public SQLiteOpenHelper helper;

    public ContentsStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    @Override
    public void open() {
    }

    /**
     * Deletes every row in contents and returns the count. Exceptions propagate to the caller.
     */
    public int clearAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = "contents";
        String whereClause = null;
        String[] whereArgs = null;
        int rowsAffected = db.delete(table, whereClause, whereArgs);
        db.close();
        return rowsAffected;
    }
    /**
     * Newest first by _id. The limit uses the SQLite "offset, count" form. Example: offset 20 with
     * pageSize 10 gives "20, 10", which is rows 21 to 30.
     */
    public ArrayList<MediaItem> listPage(int offset, int pageSize) {
        ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String limit = offset + ", " + pageSize;
        String query = SQLiteQueryBuilder.buildQueryString(false, "contents", MediaItem.columns, null, null, null,
                "_id desc", limit);
        Cursor c = db.rawQuery(query, null);
        // On an empty result isAfterLast is already true, so the loop does not run.
        c.moveToFirst();

        while (!c.isAfterLast()) {

            MediaItem i = MediaItem.fromCursor(c);
            list.add(i);

            c.moveToNext();
        }
        db.close();
        return list;
    }

    @Override
    public void close() {
        helper.close();
    }

}
