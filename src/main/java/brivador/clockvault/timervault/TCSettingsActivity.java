package brivador.clockvault.timervault;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import brivador.clockvault.timervault.settings.TCBreakInAlertActivity;
import brivador.clockvault.timervault.settings.TCHideAppIconActivity;
import brivador.clockvault.timervault.settings.TCLockscreenSettingsActivity;
import brivador.clockvault.timervault.settings.TCUninstallProtectionActivity;

import cydebex.applock.TCApplockSettingActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.AppLockHelper;
import app.support.AppPrefs;

import com.facebook.ads.AdSize;

import java.util.List;

/**
 * Settings screen. Each row opens a sub-screen or flips a preference, and while it is open a
 * face-down gesture jumps to the clock screen.
 */
public class TCSettingsActivity extends AppCompatActivity {

	public Typeface typeface;
	public Toolbar toolbar;
	
	public AdManager adManager;
	public SharedPreferences defaultPrefs;

	/**
	 * Always points at the most recently created instance of this screen.
	 */
	public static TCSettingsActivity current;

	public RelativeLayout lockscreenLayout;
	public RelativeLayout uninstallProtectionLayout;
	public RelativeLayout securityEmailLayout;
	public RelativeLayout breakInAlertLayout;
	public RelativeLayout appSettingLayout;
	public RelativeLayout hideIconLayout;
	public RelativeLayout changeIconLayout;
	public RelativeLayout helpLayout;

	public RelativeLayout recommendLayout;
	public RelativeLayout rateLayout;
	public RelativeLayout autostartLayout;

	public LinearLayout appSettingContainer;

	public RelativeLayout soundOnOffLayout;
	public SwitchCompat soundSwitch;
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;

	public SensorManager sensorManager;
	public Sensor sensor;
	public boolean sensorAvailable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		setContentView(R.layout.activity_settings);
		
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		adManager = new AdManager(getApplicationContext());
		RelativeLayout container = findViewById(R.id.ad_container); 

		// The "ExportNative" preference picks the ad network, matching exact spellings only.
		// "fb"/"Fb" loads a banner and an interstitial, "admob"/"Admob" loads only a banner, and
		// any other value, including the "blank" default, loads no ads.
		if(defaultPrefs.getString("ExportNative", "blank").equals("fb") || defaultPrefs.getString("ExportNative", "blank").equals("Fb"))
		{
			adManager.loadFBBannerAd(getApplicationContext(), container, false, AdSize.BANNER_HEIGHT_90);
			adManager.loadFBInterstitial(getApplicationContext(), this);
		}
		
		else 
		{
			if(defaultPrefs.getString("ExportNative", "blank").equals("admob") || defaultPrefs.getString("ExportNative", "blank").equals("Admob"))
			{
				adManager.loadBannerAd(getApplicationContext(), container, com.google.android.gms.ads.AdSize.BANNER, false);
			}
			
		}

		// Must be loaded before bindViews, which applies this field to every label. If it ran
		// later, the labels would get a null typeface.
		typeface = Typeface.createFromAsset(getAssets(), "arialbd.ttf");

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.activity_settings);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

		// Looks up the platform's own action bar title by name. It is usually absent when a
		// Toolbar is used, so the null check keeps the typeface call optional.
		int actionBarTitleId = getResources().getIdentifier("action_bar_title", "id", "android");
		if (findViewById(actionBarTitleId) != null) {
			TextView actionBarTitle = findViewById(actionBarTitleId);
			actionBarTitle.setTypeface(typeface);
		}
		
		// Every view field used below is assigned here, so the visibility calls and listeners must
		// come after this line.
		bindViews();
		
		// Checked only once at creation. Granting usage-stats access while this screen is open
		// does not reveal the app-lock row until the screen is created again.
		if (AppLockHelper.hasUsageStatsPermission(getApplicationContext())) {
			appSettingContainer.setVisibility(View.VISIBLE);
		}
		else {
			appSettingContainer.setVisibility(View.GONE);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		// Only the first accelerometer is used. sensorAvailable gates register and unregister, so
		// devices without one never touch the null sensor field.
		sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			sensorAvailable = true;
			sensor = sensors.get(0);
		}
		else {
			sensorAvailable = false;
		}

		// "playsound" counts as on until first written. The listener is attached after setChecked,
		// so restoring the state does not write it back.
		soundSwitch.setChecked(prefs.getBoolean("playsound", true));
		soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				editor.putBoolean("playsound", isChecked);
				// commit writes synchronously, so every toggle is persisted before the callback
				// returns.
				editor.commit();
			}
		});
		
		lockscreenLayout.setOnClickListener(new LockscreenClickListener());
		securityEmailLayout.setOnClickListener(new SecurityEmailClickListener());
		breakInAlertLayout.setOnClickListener(new BreakInAlertClickListener());
		appSettingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), TCApplockSettingActivity.class));
			}
		});
		uninstallProtectionLayout.setOnClickListener(new UninstallProtectionClickListener());
		hideIconLayout.setOnClickListener(new HideIconClickListener());
		changeIconLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), TCChangeAppIconActivity.class));
			}
		});
		
		helpLayout.setOnClickListener(new HelpClickListener());
		
		rateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try
				{
					// Tries the store app through the market: scheme first. If no activity handles
					// it, the web page is opened instead. The second startActivity is not inside
					// the try.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
					startActivity(intent);
				}

				catch (android.content.ActivityNotFoundException anfe)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
					startActivity(intent);
				}
			}
		});
		
		recommendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, "Check out " +  getResources().getString (R.string.app_name) + ", the free app for hide you photo,video and files. https://play.google.com/store/apps/details?id=" +  getPackageName());
					startActivity(Intent.createChooser (intent,  "Share " + getResources().getString(R.string.app_name)));
			}
		});
		
		soundOnOffLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the switch fires its change listener, so tapping the row saves
				// "playsound" through the same path as tapping the switch.
				if(soundSwitch.isChecked())
				{
					soundSwitch.setChecked(false);
				}

				else
				{
					soundSwitch.setChecked(true);
				}
			}
		});
		// Visibility is only ever set to VISIBLE here. Otherwise the row keeps its layout
		// visibility, while the click listener below is attached in both cases.
		if(AppPrefs.isAutostartManufacturer())
		{
			autostartLayout.setVisibility(View.VISIBLE);
		}
		
		autostartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TCSettingsActivity.this, TCAutostartActivity.class));
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's back arrow arrives as android.R.id.home and simply closes this screen.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Each lookup assumes the layout holds that id with that view type, because a missing id gives
	 * null and fails at the first use. The setTypeface calls read the typeface field, so onCreate
	 * must load it before calling this.
	 */
	public final void bindViews() {
		lockscreenLayout = findViewById(R.id.setting_lockscreen);
		breakInAlertLayout = findViewById(R.id.setting_breakinalert);
		uninstallProtectionLayout = findViewById(R.id.setting_uninstall_protection);
		hideIconLayout = findViewById(R.id.setting_hideicon);
		changeIconLayout = findViewById(R.id.setting_changeicon);
		securityEmailLayout = findViewById(R.id.setting_security_email);
		helpLayout = findViewById(R.id.setting_help);

		rateLayout = findViewById(R.id.settings_rate);
		recommendLayout = findViewById(R.id.settings_recommend);
		soundOnOffLayout = findViewById(R.id.setting_soundonoff);
		autostartLayout = findViewById(R.id.setting_autostart);

		appSettingLayout = findViewById(R.id.setting_appsetting);
		appSettingContainer = findViewById(R.id.ll_appsetting);

		soundSwitch = findViewById(R.id.switch_soundonoff);

		((TextView) findViewById (R.id.txt_setting_lockscreen)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_setting_security_email)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_setting_breakinalert)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_setting_uninstall_protection)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_setting_hideicon)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_setting_changeicon)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_setting_help)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_settings_rate)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_settings_recommend)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_general)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_advance)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_more)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_appsetting)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_appsetting1)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_setting_soundonoff)).setTypeface(typeface);
		((TextView) findViewById (R.id.txt_setting_autostart)).setTypeface(typeface);
	}

	public class LockscreenClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getApplicationContext(), TCLockscreenSettingsActivity.class);
			startActivity(intent);
		}
	}

	public class SecurityEmailClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), TCSecurityQuestionActivity.class);
			intent.putExtra("FromSetting", true);
			startActivity(intent);
		}
	}

	public class BreakInAlertClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), TCBreakInAlertActivity.class);
			startActivity(intent);
		}
		
	}
	
	public class UninstallProtectionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), TCUninstallProtectionActivity.class);
			startActivity(intent);
		}
	}
	
	public class HideIconClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), TCHideAppIconActivity.class);
			startActivity(intent);
		}
	}

	public class HelpClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), TCHelpActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers only when the face-down preference is on and an accelerometer exists. onStop
		// reads the same preference again to decide on unregistering.
		if (AppPrefs.isFaceDownEnabled(getApplicationContext()) && sensorAvailable) {
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (AppPrefs.isFaceDownEnabled(getApplicationContext()) && sensorAvailable) {
			sensorManager.unregisterListener(sensorListener);
		}
	}
	
	/**
	 * Set when the device is seen face up and cleared when the gesture fires. A device already
	 * lying face down therefore triggers at most once until it is turned back up.
	 */
	public boolean armed = false;

	// Turning the device face down (after it was face up) opens the clock screen.
	public SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// values[2] is acceleration along the screen's z axis in m/s², about +9.8 face up and
			// -9.8 face down. For example, z=9.6 arms the gesture, z=-3 does nothing, and z=-9.5
			// fires it if armed. Readings between -8 and 0 neither arm nor fire.
			float z = event.values[2];
			Log.i("z_value", "" + z);
			if (z >= 0)
				armed = true;
			else if (z <= -8 && AppPrefs.isFaceDownEnabled(getApplicationContext()) && armed) {
				armed = false;

				Intent intent = new Intent(getApplicationContext(), TCClockActivity6.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

				// Finishing removes settings, so back from the clock screen does not return here.
				TCSettingsActivity.this.finish();
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

}
