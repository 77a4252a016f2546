// Stand-in for the lock-pattern library's resource helper (not served).
package haibison.android.lockpattern.utils;

import android.content.Context;
import android.util.TypedValue;

public class ResourceUtils {
    // the resource id a theme attribute points to, or 0 when the theme does not set it
    public static int resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }
}
