/*
 * Posted by AdManager.setHandler. It moves onto the activity's UI thread through runOnUiThread and
 * calls showFullAd there by way of ShowFullAdTask.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

public class ShowFullAdRunnable implements Runnable {
    public final AdManager manager;
    public final Activity activity;
    public final Context context;

    public ShowFullAdRunnable(AdManager manager, Activity activity, Context context) {
        this.manager = manager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowFullAdTask(this));
    }
}
