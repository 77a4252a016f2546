/*
 * On receipt of any broadcast, stores two lock flags in the default shared preferences and, unless
 * the isAccess flag is set, starts TCMyAppLockService and announces that the lock is enabled with
 * an AppLockUtils broadcast.
 */
package brivador.clockvault.timervault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cydebex.applock.TCMyAppLockService;

import common.util.AppLockUtils;

public class AlarmReciever extends BroadcastReceiver
{

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Mark the app lock as started and not frozen
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("startApplock",true);
        editor.putBoolean("isFrozen",false);
        // commit() writes synchronously, so the flags are stored before the service is started
        // below.
        editor.commit();

        if(!sp.getBoolean("isAccess",false)){
            context.startService(new Intent(context, TCMyAppLockService.class));
            context.sendBroadcast(new Intent(AppLockUtils.ACTION_APPLOCK_ENABLED));
        }
    }

}
