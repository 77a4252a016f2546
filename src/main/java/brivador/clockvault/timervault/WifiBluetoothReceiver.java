package brivador.clockvault.timervault;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import brivador.applock.lockpattern.TCLockPatternActivity;

import cydebex.applock.TCAppLockActivity;

/**
 * Turns Wi-Fi or Bluetooth back off when it comes on while its lock preference is set. One second
 * later it asks for the lock, but only if the radio is still off.
 */
public class WifiBluetoothReceiver extends BroadcastReceiver 
{ 
    public Context context;

    public WifiBluetoothReceiver()
    {
    	getClass().getSimpleName();
    }
    
	@Override
    public void onReceive(Context context, Intent intent) 
    {
    	// Kept in a field because the check runnables and startLockActivity build their intents
    	// from it after onReceive has returned.
    	this.context = context;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = prefs.edit();
    	boolean	wifiLock = prefs.getBoolean("wifiLock", false), btLock = prefs.getBoolean("btLock", false);
    	
    	// Actions are matched as raw strings, ignoring case. The Bluetooth branch is reached only
    	// when this one does not match.
    	if(intent.getAction().equalsIgnoreCase("android.net.wifi.WIFI_STATE_CHANGED"))
    	{
    		if(!wifiLock)
    			return;
    		
    		// A missing extra reads as WIFI_STATE_UNKNOWN, which falls to the default branch and
    		// does nothing.
    		int wifiStateExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_UNKNOWN);
    		switch (wifiStateExtra)
    		{
    			case WifiManager.WIFI_STATE_DISABLED:
    				// Sets the flag that WIFI_STATE_ENABLED reads before it turns Wi-Fi off.
    				editor.putBoolean("wifiDisabled", true);
    				editor.commit();
    				break;
    				
    			case WifiManager.WIFI_STATE_ENABLED:
    				WifiManager wifiManager =  (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);

    				// An absent flag counts as set, so Wi-Fi is turned off even if WIFI_STATE_DISABLED has
    				// never run.
    				if(prefs.getBoolean("wifiDisabled", true)){
    					wifiManager.setWifiEnabled(false);
    					// The Handler is bound to the thread running onReceive. isWifiEnabled is
    					// read one second from now, not at once.
    					new Handler().postDelayed(new WifiCheckRunnable(wifiManager, prefs), 1000);
    				}

    				break;
    				
    			default:
    				break;
    		}
    		return;
    	}
    	
    	if(intent.getAction().equalsIgnoreCase("android.bluetooth.adapter.action.STATE_CHANGED"))
    	{
    		if(!btLock)
    			return;
    		
	    	int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
	        switch (bluetoothState) 
	        {
            case BluetoothAdapter.STATE_TURNING_ON:
            	BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

            	// An absent flag counts as set. The check below is scheduled even when the flag is
            	// false, so the lock can still show if the adapter ends up off.
            	if(prefs.getBoolean("btDisabled", true)){
					btAdapter.disable();
				}
				new Handler().postDelayed(new BluetoothCheckRunnable(btAdapter, prefs), 1000);

            	break;

            case BluetoothAdapter.STATE_ON:
            	// Sets the flag read under STATE_TURNING_ON.
            	editor.putBoolean("btDisabled", true);
            	editor.commit();
            	break;
	        }
    	}
    }

	// Asks for the lock once Wi-Fi has stayed off after being switched off.
	public class WifiCheckRunnable implements Runnable
	{
		public final WifiManager wifiManager;
    	public final SharedPreferences prefs;

    	public WifiCheckRunnable(WifiManager wifiManager, SharedPreferences prefs){
    		this.wifiManager = wifiManager;
    		this.prefs = prefs;
    	}

    	@Override
    	public void run()
    	{
    		// If the radio is back on by the time this runs, no lock screen is shown.
    		if(!wifiManager.isWifiEnabled())
            {
    			if(prefs.getBoolean("isPattern", false)){
		    		startLockActivity(prefs, "com.wifi");
				}else{
					Intent intent =new Intent(context, TCAppLockActivity.class);
					// NEW_TASK is needed because the receiver's context is not an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("wifiLock", true);
					context.startActivity(intent);
				}
            }
    	}
	}

	// Asks for the lock once Bluetooth is off after being switched off.
	public class BluetoothCheckRunnable implements Runnable
	{
		public final BluetoothAdapter adapter;
		public final SharedPreferences prefs;

		public BluetoothCheckRunnable(BluetoothAdapter adapter, SharedPreferences prefs){
			this.adapter = adapter;
			this.prefs = prefs;
		}

		@Override
		public void run()
		{
			if(!adapter.isEnabled())
			{
				if(prefs.getBoolean("isPattern", false))
				{
					startLockActivity(prefs, "com.bt");
				}else{
					Intent intent =new Intent(context, TCAppLockActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("btLock", true);
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * The shown callers pass "com.wifi" or "com.bt". Any other value is flagged as btLock.
	 */
	public final void startLockActivity(SharedPreferences prefs, String packName){
		
		// A fixed request code with FLAG_CANCEL_CURRENT means each call replaces the previous
		// forgot-passcode PendingIntent.
		final int REQ_CODE_FORGOT = 12345;

		// Intent that will show if the user forgets the pattern.
		Intent intent = new Intent(context, TCForgetPasscodeActivity.class);
		intent.putExtra("isFromReset", true);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, REQ_CODE_FORGOT, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// Intent that will fire when the lock should be compared
		
		intent = new Intent(TCLockPatternActivity.ACTION_COMPARE_PATTERN,
				null,
				context,
				TCLockPatternActivity.class);

		// The package of the application that triggered the lock
		intent.putExtra("packName", packName);

		intent.putExtra("isStealthMode", prefs.getBoolean("stealthMode", false));

		intent.putExtra("isFromLock",true);


		intent.putExtra(packName.equals("com.wifi")? "wifiLock":"btLock", true);

		// Add the flag FLAG_ACTIVITY_NEW_TASK because we're not in an
		// activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		// The pending intent to fire when the user forgets the pattern.
		intent.putExtra(TCLockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN,
				pendingIntent);

		context.startActivity(intent);
	}
}
