/*
 * Reads and writes the contents table through its own DatabaseHelper. Each method opens the
 * database, runs one query, insert or delete, and closes it again, so no connection stays open
 * between calls. Rows become MediaItem objects through MediaItem.fromCursor, which needs the
 * columns in MediaItem.columns order.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import app.common.DataSource;

import java.util.ArrayList;

public class ContentsStore implements DataSource {

    public SQLiteOpenHelper helper;

    public ContentsStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * This is empty because every method fetches the database from the helper itself.
     */
    @Override
    public void open() {
    }

    /**
     * Deletes every row, because a null where clause matches all rows, and returns how many were
     * removed.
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
    public ArrayList<MediaItem> listPage(int offset, int pageSize) {
        ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // SQLite reads this as "offset, count": offset 20 with pageSize 10 gives rows 21 to 30 of
        // the _id-descending order.
        String limit = offset + ", " + pageSize;
        String query = SQLiteQueryBuilder.buildQueryString(false, "contents", MediaItem.columns, null, null, null,
                "_id desc", limit);
        Cursor c = db.rawQuery(query, null);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and an empty list is returned.
        c.moveToFirst();

        while (!c.isAfterLast()) {

            MediaItem i = MediaItem.fromCursor(c);
            list.add(i);

            c.moveToNext();
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Records one vaulted file and returns its row id. The values go in as parameters.
     */
    public long insert(int type, String path, String thumbnail, String name, String fileext, int folder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("path", path);
        values.put("thumbnail", thumbnail);
        // The date is stamped here with the current time in milliseconds rather than taken from
        // the caller.
        values.put("date", System.currentTimeMillis());
        values.put("name", name);
        values.put("fileext", fileext);
        values.put("folder", folder);
        // Android returns -1 when the insert fails, and that value is passed on to the caller.
        long id = db.insert("contents", null, values);
        db.close();
        return id;
    }

    /**
     * The items of one type in one folder, newest first by _id.
     */
    public ArrayList<MediaItem> listByType(int type, int folder) {
        ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("contents", MediaItem.columns, "type = ? and folder = ?",
                new String[]{String.valueOf(type), String.valueOf(folder)}, null, null, "_id desc");
        // The cursor starts before the first row, so moveToNext alone walks every row.
        while (c.moveToNext()) {
            list.add(MediaItem.fromCursor(c));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Deletes the rows of the file at path (MediaItem keeps no id) and returns the count.
     */
    public int deleteByPath(String path) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int rowsAffected = db.delete("contents", "path = ?", new String[]{path});
        db.close();
        return rowsAffected;
    }

    @Override
    public void close() {
        helper.close();
    }

}
