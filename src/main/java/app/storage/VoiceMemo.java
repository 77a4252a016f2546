/*
 * Represents one voicememo row for VoiceMemoStore.listPage, which queries the columns array in
 * order so that fromCursor can read by fixed index.
 */
package app.storage;

import android.database.Cursor;

import java.text.SimpleDateFormat;

public class VoiceMemo {

    /**
     * fromCursor reads these by positions 0 to 3, so this order must match its index constants.
     */
    public static final String[] columns = {"_id", "date", "name", "path"};

    static {
        new SimpleDateFormat("dd-MM-yyyy");
    }

    public String name;
    public String path;

    public VoiceMemo() {

    }

    public static VoiceMemo fromCursor(Cursor c) {
        final VoiceMemo i = new VoiceMemo();

        final int idIdx = 0;
        final int dateIdx = 1;
        final int nameIdx = 2;
        final int pathIdx = 3;

        int id;
        String name;

        String path;
        long date;

        // every column is read, only the path is kept
        id = c.getInt(idIdx);
        date = c.getLong(dateIdx);
        name = c.getString(nameIdx);
        path = c.getString(pathIdx);

        i.path = path;
        return i;
    }

    /**
     * fromCursor never sets name, so this returns null unless the field is assigned directly.
     */
    public String getName() {
        return this.name;
    }


    public String getPath() {
        return path;
    }


}
