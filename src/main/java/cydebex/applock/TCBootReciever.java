/*
 * Handles an incoming broadcast and decides whether to start TCMyAppLockService; a set isFrozen
 * flag is first cleared and turned into startApplock true.
 */
package cydebex.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TCBootReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		if(prefs.getBoolean("isFrozen", false)){
			prefsEditor.putBoolean("isFrozen", false);
			prefsEditor.putBoolean("startApplock", true);
			prefsEditor.commit();
		}
		// startApplock defaults to true, so with no saved prefs the service starts unless isAccess
		// is true.
		if(prefs.getBoolean("startApplock", true)){
				if(!prefs.getBoolean("isAccess", false))
					context.startService(new Intent(context, TCMyAppLockService.class));     
		}
	}

    
}
