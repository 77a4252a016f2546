package cydebex.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import common.util.LockedPackageStore;

/**
 * Locks a newly installed app at once when the "lock new apps" setting (instaLock) is on.
 */
public class TCAppReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                && intent.getData() != null
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("instaLock", false)) {
            new LockedPackageStore(context).updatePackage(intent.getData().getSchemeSpecificPart(), 1);
        }
    }
}
