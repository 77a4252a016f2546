package cydebex.applock;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import brivador.applock.lockpattern.TCLockPatternActivity;
import brivador.clockvault.timervault.TCForgetPasscodeActivity;

import common.util.AppLockUtils;
import common.util.LockedPackageStore;

import java.util.ArrayList;

/**
 * The polling app lock, used while the accessibility service is off: it reads the app in front
 * from the usage events and covers a locked one with TCAppLockActivity, or TCLockPatternActivity
 * when the lock type is pattern.
 */
public class TCMyAppLockService extends Service {

	public static final long CHECK_INTERVAL = 500;

	public static TCMyAppLockService instance;
	public static String foregroundPackage;
	public static ArrayList<String> lockedPackages;

	public SharedPreferences prefs;
	public String lastPromptedPackage = "";
	public boolean running;
	public Handler handler = new Handler(Looper.getMainLooper());
	public Runnable checkTask = new CheckForegroundRunnable();
	public LockReceiver lockReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		reloadLockedApps();

		IntentFilter filter = new IntentFilter();
		filter.addAction(AppLockUtils.ACTION_APPLOCK_ENABLED);
		filter.addAction(AppLockUtils.ACTION_APPLOCK_DISABLED);
		filter.addAction(getPackageName() + ".removeapp");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		lockReceiver = new LockReceiver();
		registerReceiver(lockReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startChecking();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopChecking();
		try {
			unregisterReceiver(lockReceiver);
		} catch (Exception e) {
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void reloadLockedApps() {
		lockedPackages = new LockedPackageStore(getApplicationContext()).loadLockedPackages();
		lastPromptedPackage = "";
	}

	public void startChecking() {
		if (!running) {
			running = true;
			handler.post(checkTask);
		}
	}

	public void stopChecking() {
		running = false;
		handler.removeCallbacks(checkTask);
	}

	/**
	 * One poll: the same rules as WindowChangeDetectingService.onAccessibilityEvent, with the
	 * package read from the usage events.
	 */
	public void checkForeground() {
		if (prefs.getBoolean("isFrozen", false)) {
			return;
		}
		String packagename = AppLockUtils.getForegroundPackage(getApplicationContext());
		if (packagename.equals(getPackageName())) {
			return;
		}

		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo homeInfo = getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		if (homeInfo != null && packagename.equals(homeInfo.activityInfo.packageName)) {
			lastPromptedPackage = "";
			if (prefs.getBoolean("immediately", true)) {
				reloadLockedApps();
			}
			return;
		}

		if (lockedPackages.contains(packagename) && !lastPromptedPackage.equals(packagename)) {
			foregroundPackage = packagename;
			lastPromptedPackage = packagename;
			if (prefs.getBoolean("isPattern", false)) {
				launchPatternLock(packagename);
			} else {
				Intent intent = new Intent(getApplicationContext(), TCAppLockActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	public void launchPatternLock(String packagename) {
		Intent forgot = new Intent(getApplicationContext(), TCForgetPasscodeActivity.class);
		forgot.putExtra("isFromReset", true);
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 12345, forgot, PendingIntent.FLAG_CANCEL_CURRENT);

		Intent intent = new Intent(TCLockPatternActivity.ACTION_COMPARE_PATTERN, null, getApplicationContext(), TCLockPatternActivity.class);
		intent.putExtra("packName", packagename);
		intent.putExtra("isStealthMode", prefs.getBoolean("stealthMode", false));
		intent.putExtra("isFromLock", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra(TCLockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN, pendingIntent);
		startActivity(intent);
	}

	public class CheckForegroundRunnable implements Runnable {
		@Override
		public void run() {
			try {
				checkForeground();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (running) {
				handler.postDelayed(this, CHECK_INTERVAL);
			}
		}
	}

	/**
	 * Start and stop broadcasts of the settings and the list, the pattern screen's "removeapp"
	 * after a right pattern, and screen off, which locks the apps again.
	 */
	public class LockReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (AppLockUtils.ACTION_APPLOCK_ENABLED.equals(action)) {
				reloadLockedApps();
				startChecking();
			} else if (AppLockUtils.ACTION_APPLOCK_DISABLED.equals(action)) {
				stopSelf();
			} else if ((getPackageName() + ".removeapp").equals(action)) {
				lockedPackages.remove(intent.getStringExtra("packName"));
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				reloadLockedApps();
			}
		}
	}
}
