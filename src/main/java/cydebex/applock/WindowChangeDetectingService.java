/*
 * Watches window-state changes through the accessibility service and, when an app in
 * lockedPackages comes to the front, starts either the pattern lock screen or TCAppLockActivity
 * depending on the "isPattern" preference. lastPromptedPackage stops repeated prompts for the same
 * app; it is cleared on return to the home launcher, on system UI windows and whenever the locked
 * list is reloaded. The list comes from LockedPackageStore on connect, on each screen-off
 * broadcast and, when "immediately" is true (its default), on each return home. onServiceConnected
 * sets prefs, which the event handler reads, so it must run before events are handled.
 */
package cydebex.applock;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import brivador.applock.lockpattern.TCLockPatternActivity;
import brivador.clockvault.timervault.TCForgetPasscodeActivity;

import common.util.LockedPackageStore;

import java.util.ArrayList;

public class WindowChangeDetectingService extends AccessibilityService {

	/**
	 * Static, and replaced as a whole by reloadLockedApps rather than edited in place.
	 */
	public static ArrayList<String> lockedPackages = new ArrayList<String>();
	public String lastPromptedPackage = "";
	/**
	 * Set to the package whose lock prompt was just launched.
	 */
	public static String foregroundPackage;
	public SharedPreferences prefs;
	public String homePackage = "";
	public ScreenOffReceiver screenOffReceiver;

	public final void launchPatternLock(String packagename) {
		Intent forgotIntent = new Intent(getApplicationContext(), TCForgetPasscodeActivity.class);
		forgotIntent.putExtra("isFromReset", true);
		// The forgot-pattern PendingIntent opens TCForgetPasscodeActivity with isFromReset;
		// FLAG_CANCEL_CURRENT replaces any earlier one with request code 12345.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 12345,forgotIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		Intent lockIntent = new Intent(TCLockPatternActivity.ACTION_COMPARE_PATTERN, null, getApplicationContext(),TCLockPatternActivity.class);
		lockIntent.putExtra("packName", packagename);
		lockIntent.putExtra("isStealthMode", prefs.getBoolean("stealthMode", false));
		lockIntent.putExtra("isFromLock",true);
		lockIntent.putExtra("fromAccess", true);
		// NEW_TASK is required because the activity is started from a service context, not an
		// activity.
		lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		lockIntent.putExtra(TCLockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN,pendingIntent);
		startActivity(lockIntent);				
	}

	public class ScreenOffReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
				reloadLockedApps();
			}
		}

	}

	public void reloadLockedApps(){
		lockedPackages = new LockedPackageStore(getApplicationContext()).loadLockedPackages();
		// Clearing this means the next locked app to open is prompted again, even if it was the
		// last one prompted.
		lastPromptedPackage = "";
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
			String packagename = (String) event.getPackageName();			

			// Null package names, this app's own windows and the "isFrozen" preference all skip
			// handling.
			if (packagename == null || packagename.equals(getPackageName()) || prefs.getBoolean("isFrozen", false)){
				return;
			}

			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			// The default home package is resolved on every event and stored in homePackage, so a
			// change of launcher is picked up.
			if (packagename.equals(homePackage=getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName)){
				lastPromptedPackage = "";
				if(prefs.getBoolean("immediately",true)){
					reloadLockedApps();
				}

				return;
			}

			if(packagename.contains("systemui")){
				lastPromptedPackage = "";
			}

			// Example: locked app A opens, a prompt starts and lastPromptedPackage becomes A;
			// further windows from A give no prompt until home, systemui or a reload clears it.
			if (lockedPackages.contains(packagename) && !lastPromptedPackage.equals(packagename)) {
				foregroundPackage = packagename;
				lastPromptedPackage = packagename;
				if(prefs.getBoolean("isPattern",false)){
					launchPatternLock(packagename);

				}
				else{
					Intent intent = new Intent(getApplicationContext(),TCAppLockActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("fromAccess", true);
					getApplicationContext().startActivity(intent);
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		Log.i("CurrentActivity", "Service Destroy");
		// Starts TCMyAppLockService whenever this service is destroyed.
		startService(new Intent(getApplicationContext(), TCMyAppLockService.class));

		try{
			// The receiver is null if onServiceConnected never ran; any error from unregistering
			// is ignored.
			if(screenOffReceiver != null){
				unregisterReceiver(screenOffReceiver);
			}
		}
		catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	public void onInterrupt() {
		Log.i("CurrentActivity", "Service interrupt");
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onServiceConnected() {
		super.onServiceConnected();
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		reloadLockedApps();
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
		}


		super.setServiceInfo(info);		

		IntentFilter screenfilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenOffReceiver = new ScreenOffReceiver();
		registerReceiver(screenOffReceiver, screenfilter);
	}


	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("CurrentActivity", "Service unbind");
		return super.onUnbind(intent);
	}

	@SuppressLint("NewApi")
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		try{
			Intent restartIntent = new Intent(getApplicationContext(), getClass());
			restartIntent.setPackage(getPackageName());
			PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartIntent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			// Schedules one start of this service 1 second after the task is removed, measured on
			// the elapsed-since-boot clock.
			alarmService.set(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime() + 1000,restartServicePendingIntent);
		}
		catch(Exception ex){
		}
		super.onTaskRemoved(rootIntent);		
	}

}
