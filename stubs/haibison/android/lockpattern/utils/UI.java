// Stand-in for the lock-pattern library's UI helper (not served): sizes a dialog-styled window on large screens.
package haibison.android.lockpattern.utils;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

public class UI {
    public static void adjustDialogSizeForLargeScreens(Window window) {
        if (!window.isFloating()) {
            return;
        }
        Configuration config = window.getContext().getResources().getConfiguration();
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return;
        }
        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
        window.setLayout(Math.min(dm.widthPixels, dm.heightPixels) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
