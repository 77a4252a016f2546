/*
 * Clears and pages through the voicememo table with its own DatabaseHelper, opening and closing
 * the database inside each call. listPage maps rows through VoiceMemo.fromCursor, and both methods
 * return default results instead of throwing when something fails.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import app.common.DataSource;

import java.util.ArrayList;

public class VoiceMemoStore implements DataSource {

    public SQLiteOpenHelper helper;

    public VoiceMemoStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    @Override
    public void open() {
    }

    /**
     * Returns 0 on any failure, which looks the same as an empty table.
     */
    public int clearAll() {
        SQLiteDatabase db = null;
        int result = 0;
        try {
            db = helper.getWritableDatabase();
            String table = "voicememo";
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

    public ArrayList<VoiceMemo> listPage(int offset, int pageSize) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<VoiceMemo> list = new ArrayList<VoiceMemo>();
        // A failure partway through the loop is swallowed, and the memos read so far are returned,
        // possibly none.
        try {
            db = helper.getReadableDatabase();

            // This uses the same SQLite "offset, count" form as ContentsStore: offset 0 with
            // pageSize 20 gives the 20 rows with the highest _id.
            String limit = offset + ", " + pageSize;
            String query = SQLiteQueryBuilder.buildQueryString(false, "voicememo", VoiceMemo.columns, null, null, null,
                    "_id desc", limit);
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                VoiceMemo i = VoiceMemo.fromCursor(cursor);

                list.add(i);

                cursor.moveToNext();
            }

        } catch (Exception e) {
        } finally {
            // The cursor is closed before the database, each in its own guard, so a failure
            // closing one still lets the other close.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {

            }
        }
        return list;
    }

    @Override
    public void close() {
        helper.close();
    }

}
