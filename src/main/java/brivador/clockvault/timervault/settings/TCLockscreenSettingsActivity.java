/*
 * Hosts the lock-screen preference screens in a framework PreferenceFragment, loads ads chosen by
 * a stored setting, and returns to the clock screen when the device is turned face down. onCreate
 * sets up the ads, the toolbar and the accelerometer, then adds the root
 * LockscreenPreferenceFragment only on a fresh start. Nested preference screens come back through
 * onPreferenceStartFragment, which pushes another LockscreenPreferenceFragment onto the back
 * stack. The face-down listener is active between onResume and onStop.
 */
package brivador.clockvault.timervault.settings;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCClockActivity6;

import app.ads.AdManager;

import app.clock.core.prefs.LockscreenPreferenceFragment;

import app.support.AppPrefs;

import java.util.List;

@SuppressLint("NewApi")
public class TCLockscreenSettingsActivity extends AppCompatActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback
{
	public SharedPreferences prefs;
	public Toolbar toolbar;
	public AdManager adHelper;
	
	public SensorManager sensorManager;
	public Sensor accelerometer;
	public boolean hasSensor;
	
	public SensorEventListener sensorListener = new FaceDownSensorListener();
	public boolean faceUp = false;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_lockscreen_settings );
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.activity_lockscreen_settings);

		adHelper = new AdManager(getApplicationContext());

		RelativeLayout adContainer = findViewById(R.id.ad_container);

		// ShareNative picks the native ad: "fb" or "Fb" loads the FB native ad, "admob" or "Admob"
		// loads the small native ad, and any other value, including the "blank" default, shows
		// none.
		if (prefs.getString("ShareNative", "blank").equals("fb") || prefs.getString("ShareNative", "blank").equals("Fb")) {

			adHelper.loadFBNativeAd(getApplicationContext(), this, adContainer);

		} else if (prefs.getString("ShareNative", "blank").equals("admob") || prefs.getString("ShareNative", "blank").equals("Admob")) {
			adHelper.loadSmallNativeAd(getApplicationContext(), this, adContainer, false);
		}
		// The interstitial is loaded whichever native ad was chosen, or none.
		adHelper.loadFBInterstitial(getApplicationContext(), this);
		
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);
		
		sensorManager =(SensorManager)getSystemService(Context.SENSOR_SERVICE);
		// The first accelerometer found is kept; without one, hasSensor stays false and the
		// register and unregister calls are skipped.
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if(sensors.size() > 0)
		{
			hasSensor = true;
			accelerometer = sensors.get(0);
		}else{
			hasSensor = false;
		}

		// After a recreation the fragment manager restores the fragment itself, so adding one here
		// again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentManager fm = getFragmentManager();
			// A fragment already held under the tag is reused before a new one is created.
			Fragment fragment = fm.findFragmentByTag("my_lockscreen_preference_fragment");
			if (fragment == null) {
				fragment = new LockscreenPreferenceFragment();
			}

			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, fragment, "my_lockscreen_preference_fragment");
			transaction.commit();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPreferenceStartFragment( PreferenceFragment caller, Preference pref )
	{
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		PreferenceFragment fragment = new LockscreenPreferenceFragment();
		Bundle args = new Bundle();
		// The tapped preference's key is passed under this argument name to mark which screen the
		// new fragment is for.
		args.putString( "android.support.v7.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", pref.getKey() );
		fragment.setArguments( args );
		transaction.replace( R.id.content_frame, fragment, pref.getKey() );
		// The transaction is pushed on the back stack under the key, so Back returns to the
		// previous preference screen.
		transaction.addToBackStack( pref.getKey() );
		transaction.commit();
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Registered only when the face-down setting is on and a sensor exists; onStop checks the
		// same condition before removing it.
		if(AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor)
			sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		
		if(AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor)
			sensorManager.unregisterListener(sensorListener);
	}

	// Returns to the clock screen when the device is turned face down.
	public class FaceDownSensorListener implements SensorEventListener
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			float z_value = event.values[2];

			Log.i("z_value", ""+z_value);

			// Example: a reading of 9.8 marks face up; a later -9.1 with the setting on clears
			// faceUp, starts the clock in a fresh task and finishes this screen.
			if(z_value >= 0){
				faceUp = true;
			}
			else if(z_value <= -8 && AppPrefs.isFaceDownEnabled(getApplicationContext()) && faceUp)
			{
				faceUp = false;
				Intent clockIntent = new Intent(getApplicationContext(), TCClockActivity6.class);
				clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(clockIntent);
				finish();
			}
		}
	}
}
