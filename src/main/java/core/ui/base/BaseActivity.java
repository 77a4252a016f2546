package core.ui.base;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import c.a.a.b_2;

/**
 * Base of the clock screens: runs background tasks and plays the app's sounds.
 */
public class BaseActivity extends Activity {

    public static void executeTask(AsyncTask<Void, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Plays the n-th (from 1) of the application's sounds: 1 click, 2 wrong passcode, 3 self
     * destruction, 4 open, 5 delete, 6 close. Nothing plays while the settings' Sound switch
     * ("playsound", on until first written) is off.
     */
    public void playSound(int n) {
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("playsound", true)) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(this, ((b_2) getApplication()).getSoundIds()[n - 1]);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
