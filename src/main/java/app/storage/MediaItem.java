/*
 * Holds one vaulted file as read from a contents row, plus a label that serves as its
 * FilePathHolder path. fromCursor reads a cursor whose columns follow the columns array by
 * position, and getFilePath and getThumbnail return the stored path and thumbnail.
 */
package app.storage;

import android.database.Cursor;

import brivador.clockvault.timervault.TimeLockApplication;

public class MediaItem implements TimeLockApplication.FilePathHolder {

    /**
     * fromCursor reads by index, so a query must request exactly these columns in this order, and
     * a change here must be matched there.
     */
    public static final String[] columns = {"_id", "type", "path", "thumbnail", "date", "name",
            "fileext", "folder", "location"};
    /**
     * This stays null until setPath or setLabel is called, because fromCursor does not set it.
     */
    public String label;
    public String path;
    public String thumbnail;

    public MediaItem() {

    }

    public static MediaItem fromCursor(Cursor c) {
        final MediaItem i = new MediaItem();

        // These are fixed positions that match the columns array; they are not looked up by name.
        final int idIdx = 0;
        final int typeIdx = 1;
        final int pathIdx = 2;
        final int thumbnailIdx = 3;
        final int dateIdx = 4;
        final int nameIdx = 5;
        final int fileextIdx = 6;
        final int folderIdx = 7;
        final int locationIndx = 8;

        int id;
        int type;
        String name;
        String path;
        String thumbnail;
        long date;
        String fileext;
        int folder;
        int location;

        // every column is read, only path and thumbnail are kept
        id = c.getInt(idIdx);
        type = c.getInt(typeIdx);
        path = c.getString(pathIdx);
        thumbnail = c.getString(thumbnailIdx);
        date = c.getLong(dateIdx);
        name = c.getString(nameIdx);
        fileext = c.getString(fileextIdx);
        folder = c.getInt(folderIdx);
        location = c.getInt(locationIndx);

        i.path = path;
        i.thumbnail = thumbnail;

        return i;
    }

    /**
     * The FilePathHolder path lives in label. It is separate from the database path that getFilePath
     * returns.
     */
    @Override
    public void setPath(String path) {
        setLabel(path);
    }

    @Override
    public String getPath() {
        return this.label;
    }

    public String getFilePath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
