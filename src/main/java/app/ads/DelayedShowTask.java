/*
 * Runs two seconds after a Facebook interstitial loads: it closes the loading dialog, then shows
 * the ad if the ad still reports as loaded.
 */
package app.ads;

public class DelayedShowTask implements Runnable {
    public final InterstitialAdHandler listener;

    public DelayedShowTask(InterstitialAdHandler listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.dismissProgress(listener.activity);
        if (listener.ad.isAdLoaded()) {
            listener.ad.show();
        }
    }
}
