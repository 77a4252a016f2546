package brivador.clockvault.timervault;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.support.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Keypad sound picker. A tap saves that sound's raw resource id under "keypad_sound" and plays a
 * preview, and 0 is saved for "None".
 */
public class TCSoundListActivity extends Activity implements AdapterView.OnItemClickListener {
	
	// Index 0 is "None"
	public int soundResIds[] = new int[] {0 , R.raw.click,  R.raw.tap1,R.raw.tap2,R.raw.tap3,R.raw.tap4, R.raw.tap5,R.raw.tap6,R.raw.tap7,R.raw.tap8,
		R.raw.tap9,R.raw.tap10};
	public SharedPreferences.Editor editor;
	public SoundPool soundPool;
	public float volumeLevel;
	public int loadedSoundId;
	public int streamId;

	public SensorManager sensorManager;
	public Sensor sensor;
	public boolean sensorAvailable;

	/**
	 * Builder path for API 21 and later, allowing at most 6 overlapping streams. The legacy
	 * constructor below allows 10.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void createSoundPool() {
		AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
		.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(6).build();
	}

	public void createLegacySoundPool() {
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sound_list);
		ListView listView = findViewById(R.id.listView1);
		List<String> soundNames = new ArrayList<String>();

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Preview volume is the music stream's current fraction, e.g. level 9 of 15 gives 0.6. It
		// is read once at creation.
		volumeLevel = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			createSoundPool();
		}
		else {
			createLegacySoundPool();
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// An unset value falls back to R.raw.click, row 1. If the stored id matches no entry,
		// checkedPosition stays at soundResIds.length, one past the last row.
		int currentSoundResId = prefs.getInt("keypad_sound", R.raw.click);
		int checkedPosition = soundResIds.length;

		for(int i = 0; i < soundResIds.length; i++) {
			if(currentSoundResId == soundResIds[i]) {
				checkedPosition = i;
				break;
			}
		}
				
		// Labels must keep the same count and order as soundResIds (12 each), because onItemClick
		// indexes that array by the clicked position.
		soundNames.add("None");
		soundNames.add("Click 1");
		soundNames.add("Click 2");
		soundNames.add("Click 3");
		soundNames.add("Click 4");
		soundNames.add("Click 5");
		soundNames.add("Click 6");
		soundNames.add("Click 7");
		soundNames.add("Click 8");
		soundNames.add("Click 9");
		soundNames.add("Click 10");
		soundNames.add("Click 11");
		editor = prefs.edit();

		listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.checked_textview, soundNames));
		listView.setItemChecked(checkedPosition, true);
		listView.setOnItemClickListener(this);

		sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			sensorAvailable = true;
			sensor = sensors.get(0);
		}
		else {
			sensorAvailable = false;
		}
	}

	@Override
	public void onDestroy() {
		// Pauses and stops the preview before releasing the pool.
		if(soundPool != null) {
			soundPool.autoPause();
			soundPool.stop(streamId);
			soundPool.release();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int soundResId = soundResIds[position];
		editor.putInt("keypad_sound", soundResId);
		// Saved before any playback, so the choice persists even if the preview never plays.
		editor.commit();

		// Stops a preview that is still playing before the next one starts.
		soundPool.autoPause();
		soundPool.stop(streamId);

		// "None" saves 0 and plays nothing. Other rows reload the sample on every tap, and
		// playback starts in the load-complete callback because loading is asynchronous.
		if(position != 0) {
			loadedSoundId = soundPool.load(this, soundResId, 1);
			soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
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

	// Turning the device face down (after it was face up) opens the clock screen.
	public class FaceDownSensorListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Same face-up arming and -8 m/s² face-down threshold as on the settings screen.
			float z = event.values[2];
			Log.i("z_value", "" + z);
			if (z >= 0)
				armed = true;
			else if (z <= -8 && AppPrefs.isFaceDownEnabled(getApplicationContext()) && armed) {
				armed = false;

				Intent intent = new Intent(getApplicationContext(), TCClockActivity6.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

				TCSoundListActivity.this.finish();
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	public boolean armed = false;
	public SensorEventListener sensorListener = new FaceDownSensorListener();

	public class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
		public final TCSoundListActivity activity;

		public SoundLoadCompleteListener(TCSoundListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			// Plays the last requested sample at volumeLevel on both channels with priority 1, no
			// loop, and normal rate. The returned id is kept so the next tap or onDestroy can stop
			// it.
			activity.streamId = activity.soundPool.play(activity.loadedSoundId, activity.volumeLevel, activity.volumeLevel, 1, 0, 1);
		}
	}

}
