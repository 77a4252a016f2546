/*
 * Runs on the UI thread and passes the stored activity and context on to AdManager.showFullAd.
 */
package app.ads;

public class ShowFullAdTask implements Runnable {
    public final ShowFullAdRunnable runnable;

    public ShowFullAdTask(ShowFullAdRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.manager.showFullAd(runnable.activity, runnable.context);
    }
}
