// Stand-in for the lock-pattern library's resource helper (renamed g_2; not served).
package e.a;

import android.content.Context;
import android.util.TypedValue;

public class g_2 {
    // the resource id a theme attribute points to, or 0 when the theme does not set it
    public static int a(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }
}
