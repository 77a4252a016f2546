package app.clock.core.prefs;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import brivador.clockvault.timervault.R;

/**
 * The lock-screen settings, kept in the "setting" preferences that AppPrefs and
 * TimeLockApplication read. Its "change passcode" entry opens TCChangeClockActivity.
 */
public class LockscreenPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("setting");
        addPreferencesFromResource(R.xml.lockscreen_preferences);
    }
}
