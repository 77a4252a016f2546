/*
 * Two storage helpers. One turns the external storage state into a user-facing error message. The
 * other lists the names of .xml and .json files in the app's storage folder in reverse
 * alphabetical order.
 */
package app.core;

import android.content.Context;
import android.os.Environment;

import brivador.clockvault.timervault.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StorageUtils
{
    public static String getStorageError(Context context)
    {
        String error = null;
        String state = Environment.getExternalStorageState();
        // Returns null when storage is mounted; MEDIA_SHARED gets the unavailable message and
        // every other state gets the no-SD message.
        if (!state.equals(Environment.MEDIA_MOUNTED))
        {
            int id = R.string.SDCardErrorNoSDMsg;
            if (state.equals(Environment.MEDIA_SHARED))
            {
                id = R.string.SDCardErrorSDUnavailable;
            }
            error = context.getString(id);
        }
        return error;
    }

    public static List<String> listConfigFiles(Context context)
    {
        List<String> result = new ArrayList<String>();
        File dir = new File(app.ads.StorageUtils.getStoragePath(context));
        File files[] = dir.listFiles(new FileFilter()
        {
            public boolean accept(File file)
            {
                if (file.isFile())
                {
                    // Matching is case-insensitive, so CONFIG.XML and a.Json both pass;
                    // directories are always rejected.
                    return file.getPath().toLowerCase(Locale.US).endsWith(".xml")
                            || file.getPath().toLowerCase(Locale.US).endsWith(".json");
                }
                else
                {
                    return false;
                }
            }
        });
        // listFiles gives null when the folder is missing or cannot be read, which leaves the list
        // empty.
        if (files != null)
        {
            for (File f: files)
            {
                result.add(f.getName());
            }
        }
        Collections.sort(result, new Comparator<String>()
        {
            public int compare(String object1, String object2)
            {
                // The arguments are swapped to sort in descending order: a.xml, A.xml and b.json
                // come out as b.json, a.xml, A.xml.
                return object2.compareTo(object1);
            }
        });
        return result;
    }
}
