/*
 * Lists apps with a lock toggle and keeps the locked set in LockedPackageStore. On first launch it
 * requires creating a pattern through TCLockPatternActivity, writes a default lock background if
 * none exists, and on Lollipop and later prompts for usage access. Toggling only works after the
 * accessibility dialog's Enable button has set firstitemclick. Each onPause derives from the
 * locked set whether the lock should run, starting TCMyAppLockService and broadcasting enable or
 * disable. Each onStop schedules a one-shot check that closes the screen once the user has left
 * it, a call is active or the screen is off, and an accelerometer listener switches to the clock
 * when the device is flipped face down.
 */
package cydebex.applock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AppLockHelper;
import app.support.AppPrefs;
import brivador.applock.lockpattern.TCLockPatternActivity;
import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCClockActivity6;
import brivador.clockvault.timervault.TCHomeActivity;

import vault.apps.AppItem;
import vault.apps.AppListAdapter;
import common.util.AppLockUtils;
import common.util.LockedPackageStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi") 
public class TCListApplicationActivity extends Activity implements AdapterView.OnItemClickListener, AppListAdapter.Listener {
	
	/**
	 * Static so runnables, dialogs and LockCheckTask can reach the current list and screen;
	 * instance is reassigned on each onCreate.
	 */
	public static AppListAdapter appAdapter;
	public static TCListApplicationActivity instance;
	public LockedPackageStore lockManager;
	public boolean backPressed;
	public  TelephonyManager telephonyManager;
	public  PowerManager powerManager;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	/**
	 * True from starting pattern creation until it returns OK.
	 */
	public boolean launchingPattern;
	public TextView titleView;
	
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1) 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on while this list is open; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_applist);
		instance = this;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		View mView = findViewById(R.id.all_ll);
		mView.setBackgroundColor(getResources().getColor(R.color.top_color));
		
		titleView = (TextView) findViewById(R.id.textView2);
		powerManager =  (PowerManager) getSystemService(POWER_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		prefsEditor = prefs.edit();
		
		ListView appList = (ListView) findViewById(R.id.listView1);
		appAdapter = new AppListAdapter(this);
		appAdapter.setListener(this);
		appList.setAdapter(appAdapter);

		appList.setOnItemClickListener(this);
		lockManager = new LockedPackageStore(this);
		

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// When lock_bg.jpg is missing, the bundled bg/wallpaper1.jpg is decoded at full screen
		// size and written by SaveBitmapTask in the background.
		File backgroundFile = new File(getFilesDir() + ("/lock_bg.jpg"));
		if(!backgroundFile.exists()){
			 Bitmap mBitmap  =  AppLockUtils.decodeAssetBitmap(this,"bg/wallpaper1.jpg", metrics.widthPixels, metrics.heightPixels);
			 saveWallpaper(this, mBitmap);
		}
	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			
			if(!AppLockHelper.hasUsageStatsPermission(instance)){
				
				// The prompt comes one second later, not at once, and only while usage stats
				// permission is missing.
				new Handler().postDelayed(new CheckUsageAccessRunnable(),1000);
			}
		}
		
		// passSet defaults to true, so a first launch opens pattern creation under request 1231;
		// onActivityResult sets it false on success.
		if(prefs.getBoolean("passSet", true)){
			launchingPattern = true;
			Intent mIntent = new Intent(TCLockPatternActivity.ACTION_CREATE_PATTERN,null, this, 
					TCLockPatternActivity.class);
			startActivityForResult(mIntent, 1231);
		}
		
		
		// The hint and back buttons only show when TCHomeActivity is running.
		if(TCHomeActivity.instance != null) {
			findViewById(R.id.rlHint).setOnClickListener(new HintClickListener());
			findViewById(R.id.rlBack).setOnClickListener(new BackClickListener());
		}else{
			findViewById(R.id.rlHint).setVisibility(View.GONE);
			findViewById(R.id.rlBack).setVisibility(View.GONE);
		}

		findViewById(R.id.rlSettings).setOnClickListener(new OpenSettingsListener());

		
		// Accelerometer for the face-down gesture
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    	List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // The first accelerometer is used for flip lock. Without one, the package installer is
        // added to the store with 0, the value onItemClick stores for an unlocked app, and its
        // package name is chosen by API level.
        if(sensors.size() > 0)
        {
            hasSensor = true;
            accelerometer = sensors.get(0);
        }else{
        	hasSensor = false;
        	
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				lockManager.addPackage("com.google.android.packageinstaller", 0);
			}else{				
				lockManager.addPackage("com.android.packageinstaller", 0);
			}
        }

        
	}


	public class CheckUsageAccessRunnable implements Runnable{
		
		  @Override
		  public void run() {
			  // The dialog shows only when some activity can handle the usage access settings
			  // intent.
			  if (isIntentResolvable(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))) {
				  AppLockHelper.showPermissionDialog(instance);
             }
		  }
		    
	}
	@Override
	public void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		super.onDestroy();
	}

	public class HintClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				builder = new AlertDialog.Builder(TCListApplicationActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			else
				builder = new AlertDialog.Builder(TCListApplicationActivity.this);
	        
			builder.setTitle("Hint (Shortcut)");
			builder.setIcon(R.drawable.ic_setting_black_24dp_selector);
			builder.setMessage(getResources().getString(R.string.app_name));
			builder.setNeutralButton("Ok Got it", new HintOkListener());
			builder.create().show();
		}

		public class HintOkListener implements DialogInterface.OnClickListener {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}		
	}
	
	public class BackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			onBackPressed();
		}
		
	}
	
	public class LockCheckTask extends TimerTask{

		/**
		 * Each task has its own Timer and is scheduled once from onStop with a one second delay.
		 */
		public final Timer timer = new Timer();

		@Override
		public void run() {
			// The only run: the timer's thread ends after it
			timer.cancel();
			try{
			// This screen closes, along with TCHomeActivity, if a call is active or the foreground
			// package is no longer this app, unless isAccessibilityPending marks that the user was
			// sent to a settings screen.
			if (AppLockUtils.isInCall(telephonyManager) || !AppLockUtils.getForegroundPackage(instance).contains(getPackageName())) {
				if (!isAccessibilityPending) {
					if(TCHomeActivity.instance != null){
						TCHomeActivity.instance.finish();
						TCHomeActivity.instance = null;
					}
					finish();
				}				
			}
			
			// With the screen off, the clock screen opens and both screens close, whatever the
			// pending flag says.
			if (!AppLockUtils.isScreenOn(powerManager)) {

				Intent clockIntent = new Intent(getApplicationContext(),TCClockActivity6.class);
				startActivity(clockIntent);

				if(TCHomeActivity.instance != null){
					TCHomeActivity.instance.finish();
					TCHomeActivity.instance = null;
				}
				finish();
			}
			}catch (Exception e){
			}
		}
		
	}

	public final void showAccessibilityDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("BIND ACCESSIBILITY SERVICE");
		builder.setMessage(getResources().getString(R.string.ACCESSIBILITY));
		builder.setPositiveButton("Enable", new EnableClickListener());

		builder.setOnCancelListener(new CancelListener());

		builder.create().show();
	}
	
	/**
	 * True when at least one activity matches the intent as a default-category target.
	 */
	public boolean isIntentResolvable(Intent intent) {
		PackageManager packageManager = getPackageManager();

		return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}
	
	@Override
	public void onResume() {
		
		if(prefs == null)prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// The listener is registered only when flip lock is enabled and an accelerometer exists;
		// onStop checks the same condition before unregistering.
		if(AppPrefs.isFlipLockEnabled(getApplicationContext()) && hasSensor)sensorManager.registerListener(faceDownListener, accelerometer,SensorManager.SENSOR_DELAY_NORMAL);
		
		super.onResume();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void openUsageAccessSettings() {
		
		// Marked pending so the LockCheckTask from the coming onStop does not close this screen
		// while settings are shown.
		isAccessibilityPending = true;
		Intent mIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivityForResult(mIntent, 111);
	}
	
	public class CancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	}
	
	/**
	 * True while the user has been sent to a settings screen; onStart resets it on return.
	 */
	public boolean isAccessibilityPending;
	
	public class EnableClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			dialog.dismiss();
			isAccessibilityPending = true;
			
			// Only this button sets firstitemclick, which unlocks toggling in onItemClick.
			prefsEditor.putBoolean("firstitemclick", true);
			prefsEditor.commit();
			startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
			Toast.makeText(getApplicationContext(), "Tap on " + getResources().getString(R.string.app_name), Toast.LENGTH_LONG).show();
		}

	}

	public class SaveBitmapTask extends AsyncTask<Void, Void, Void> {

		public final Bitmap image;

		public SaveBitmapTask(Bitmap image) {
			this.image = image;
		}

		@Override
		public Void doInBackground(Void... params) {
			try {
				// The same lock_bg.jpg the background picker overwrites; here it receives the
				// default image.
				FileOutputStream out = new FileOutputStream(new File(getFilesDir() + ("/lock_bg.jpg")));
				image.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public void saveWallpaper(Context context, Bitmap bitmap) {

		SaveBitmapTask task = new SaveBitmapTask(bitmap);
		task.execute();
	}


	@Override
	public void onStart() {
		super.onStart();
		isAccessibilityPending = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		
		if (AppPrefs.isFlipLockEnabled(getApplicationContext()) && hasSensor)sensorManager.unregisterListener(faceDownListener);
		if(telephonyManager != null){		
			// The check runs one second after the stop, on the timer's own thread.
			LockCheckTask task = new LockCheckTask();
			task.timer.schedule(task, 1000);
		}
		
	}
	
	public class OpenSettingsListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			try {
				Intent mIntent = new Intent(getApplicationContext(),TCApplockSettingActivity.class);
				startActivity(mIntent);
			}catch (Exception e) {
				// If the plain start throws, it is retried with FLAG_ACTIVITY_NEW_TASK.
				Intent mIntent = new Intent(getApplicationContext(),TCApplockSettingActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mIntent);
			}
			overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
			
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Until firstitemclick is true, every tap only opens the accessibility dialog.
		boolean firstItemClick = prefs.getBoolean("firstitemclick", false);
		
		if(firstItemClick){
			AppItem item = (AppItem) appAdapter.getItem(position);
			// Taps on items that report themselves not lockable are ignored.
			if (!item.isLockable()) {
				return;
			}
	
			item.locked = !item.locked;
			View v = view.findViewById(R.id.applist_item_image);
			((ImageView) v).setImageResource( item.locked ? R.drawable.app_lock : R.drawable.app_unlock);
			
			// Rows 1 and 2 also copy their state into prefs, row 1 into wifiLock and row 2 into
			// btLock, e.g. locking row 2 stores btLock true.
			if(position == 1 || position == 2){
				if (position == 2)
					prefsEditor.putBoolean("btLock", item.locked);
				else if(position==1)
					prefsEditor.putBoolean("wifiLock", item.locked);
				prefsEditor.commit();
			}
			// Stored as 1 for locked and 0 for unlocked.
			lockManager.updatePackage(item.packageName, item.locked ? 1 : 0);
			
		}else{
			showAccessibilityDialog();
			
		}
	}

	@Override
	public void onAppsLoaded() {
		titleView.setVisibility(View.GONE);
	}

	@Override
	public void onLoading(boolean loading) {
	}
	
	@Override
	public void onPause() {
		boolean hasLockedApps;
		
		// The lock is wanted when the store holds at least one package; a null store counts as
		// none.
		if (lockManager == null) {
			hasLockedApps = false;
		} else if (lockManager.loadLockedPackages().size() > 0) {
			hasLockedApps = true;
		} else {
			hasLockedApps = false;
		}
		
		
		// Skipped while isFrozen is set. With locked apps, startApplock becomes true, and unless
		// isAccess is true the service is started and ACTION_APPLOCK_ENABLED is broadcast. With
		// isAccess true or no locked apps, ACTION_APPLOCK_DISABLED is sent instead, and the boot
		// receiver reads the same startApplock and isAccess keys.
		if (!prefs.getBoolean("isFrozen", false)) {
			Intent refresh;
			if (hasLockedApps) {
				prefsEditor.putBoolean("startApplock", true);
				prefsEditor.commit();
				if (prefs.getBoolean("isAccess", false)) {
					refresh = new Intent(AppLockUtils.ACTION_APPLOCK_DISABLED);
				} else {
					startService(new Intent(instance, TCMyAppLockService.class));
					refresh = new Intent(AppLockUtils.ACTION_APPLOCK_ENABLED);
				}
			} else {
				prefsEditor.putBoolean("startApplock", false);
				prefsEditor.commit();
				refresh = new Intent(AppLockUtils.ACTION_APPLOCK_DISABLED);
			}
			sendBroadcast(refresh);
		}
		
		 super.onPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// On success passSet becomes false so onCreate stops asking, and isPattern and isSetLock
		// are stored true; any other result shows a toast and closes the screen.
		case 1231:
			if (resultCode == RESULT_OK) {

				prefsEditor.putBoolean("passSet", false);
				prefsEditor.putBoolean("isPattern", true);
				prefsEditor.putBoolean("isSetLock", true);
				prefsEditor.commit();
				
				launchingPattern = false;
	
			} else if(requestCode == 1231 && resultCode != RESULT_OK){
				Toast.makeText(this, "Must Create a pattern for your app lock", Toast.LENGTH_LONG).show();
				finish();
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onBackPressed() {
		// Without TCHomeActivity, leaving takes two presses within two seconds. The first press
		// sets backPressed and shows a toast, ResetBackPressRunnable clears the flag after 2000
		// ms, and a second press inside that window exits.
		if (TCHomeActivity.instance == null && !backPressed) {
			backPressed = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new ResetBackPressRunnable(), 2 * 1000L);
		} else {
			
			super.onBackPressed();
		}
	}

	public class ResetBackPressRunnable implements Runnable {
		
		@Override
		public void run() {
			backPressed = false;
		}
	}	
	
	public SensorManager sensorManager;
    public SensorEventListener faceDownListener =  new FaceDownSensorListener();
    public Sensor accelerometer;
    public boolean hasSensor;
    /**
     * Set when the device is seen face up; a flip only acts after this, so lying face down
     * triggers once.
     */
    public boolean wasUpright = false;

    // Turning the device face down after it was face up opens the clock screen
    public class FaceDownSensorListener implements SensorEventListener
	{

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// z is the acceleration along the screen's normal, near +9.8 face up and -9.8 face
			// down. E.g. a reading of 9.7 sets wasUpright, and a later -9.6 with flip lock enabled
			// clears it, opens the clock on a cleared task and closes this screen. Readings
			// between -8 and 0 change nothing.
			float zValue = event.values[2];
			
			Log.i("z_value", ""+zValue);
			
			if(zValue >= 0)wasUpright = true;
			else if(zValue <= -8){
				if(AppPrefs.isFlipLockEnabled(getApplicationContext())){
					if(wasUpright){
						wasUpright = false;

						Intent clockIntent = new Intent(getApplicationContext(),
								TCClockActivity6.class);
						clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(clockIntent);
						finish();
						
					}
				}
			}
		}
		
	}
}
