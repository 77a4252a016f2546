/*
 * Shows a trial screen that is dismissed with RESULT_OK only by swiping a button from left to
 * right, while a second button slides an image into view. Tapping the swipe button only shows a
 * hint toast. The swipe distance needed is set from the button's width once it is laid out. While
 * the screen is resumed, with the face-down preference on and an accelerometer present, turning
 * the device face down after it was face up opens TCClockActivity6. On stop, a one-shot check a
 * second later may finish this and other screens through their static instance fields.
 */
package brivador.clockvault.timervault;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cydebex.applock.TCApplockSettingActivity;
import cydebex.applock.TCListApplicationActivity;

import app.support.AppPrefs;

import androidx.appcompat.app.AppCompatActivity;

import common.util.AppLockUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TCCoverTrialActivity extends AppCompatActivity {

	public PowerManager powerManager;
	public TelephonyManager telephonyManager;
	public ImageView coverImage;
	/**
	 * Swipe x positions are in view pixels. swipeThreshold stays 0 until ButtonWidthRunnable runs,
	 * and it is raised to 200 on touch if it is still under 50.
	 */
	public int swipeStartX, swipeEndX, swipeThreshold;
	public SensorManager sensorManager;
	public SensorEventListener sensorListener = new FaceDownSensorListener();
	public boolean hasSensor;
	/**
	 * Set by any sample with z at or above zero and cleared on each face-down launch, so one flip
	 * launches once.
	 */
	public boolean wasFaceUp = false;
	public Sensor accelerometer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.applock_fake_cover_trial);
		PreferenceManager.getDefaultSharedPreferences(this);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		coverImage = findViewById(R.id.imageView1);
	
		findViewById(R.id.button2).setOnClickListener(
				new AnimatedClickListener(AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.move_left_to_right)));
		Button button = findViewById(R.id.button1);
		// Posted so the width is read after layout, since getWidth() is 0 before that.
		button.post(new ButtonWidthRunnable(button));
		button.setOnClickListener(new ToastClickListener());
		// The touch listener returns false, so the button still handles the events and a tap still
		// shows the hint toast.
		button.setOnTouchListener(new SwipeTouchListener());

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Only the first accelerometer listed is used. With none, hasSensor stays false and
		// onResume and onStop skip the listener.
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			hasSensor = true;
			accelerometer = sensors.get(0);
		} else {
			hasSensor = false;
		}
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {

		return super.onCreateView(name, context, attrs);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Home acts like back, and the call still falls through to super afterwards.
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// Sets the exit animation for leaving this screen.
		overridePendingTransition(0, R.anim.exit);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Registering needs both the face-down preference and an accelerometer, and onStop uses
		// the same test to unregister.
		if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
			if (hasSensor) {
				sensorManager.registerListener(sensorListener, accelerometer,
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
		overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
			if (hasSensor) {
				sensorManager.unregisterListener(sensorListener);
			}
		}
		// Only when the telephony service was found, a single LockCheckTask runs 1000 ms later on
		// a new Timer thread.
		if (telephonyManager != null) {
			Timer timer = new Timer();
			timer.schedule(new LockCheckTask(), 1000);
		}
		super.onStop();

	}

	// Closes the app's open screens depending on phone, foreground app and screen state
	public class LockCheckTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, not the UI thread. Any exception is only printed.
			try {
				// Fires when AppLockUtils.isInCall returns true or the foreground package from
				// AppLockUtils differs from this app's package.
				if (AppLockUtils.isInCall(telephonyManager)
						|| !AppLockUtils.getForegroundPackage(getApplicationContext()).equals(getPackageName())) {
					finish();
					if (TCListApplicationActivity.instance != null) {
						TCListApplicationActivity.instance.finish();
					}
					if (TCApplockSettingActivity.instance != null) {
						TCApplockSettingActivity.instance.finish();
					}
					if (TCCoverActivity.instance != null) {
						TCCoverActivity.instance.finish();
					}
					if (TCSettingsActivity.current != null) {
						TCSettingsActivity.current.finish();
					}
					if (TCHomeActivity.instance != null) {
						TCHomeActivity.instance.finish();
					}
				}

				// This is a separate if, so it runs even after the first branch has already
				// finished the screens. Only this branch also starts TCClockActivity6.
				if (!AppLockUtils.isScreenOn(powerManager)) {
					finish();
					if (TCListApplicationActivity.instance != null) {
						TCListApplicationActivity.instance.finish();
					}
					if (TCApplockSettingActivity.instance != null) {
						TCApplockSettingActivity.instance.finish();
					}
					if (TCCoverActivity.instance != null) {
						TCCoverActivity.instance.finish();
					}
					if (TCSettingsActivity.current != null) {
						TCSettingsActivity.current.finish();
					}
					if (TCHomeActivity.instance != null) {
						TCHomeActivity.instance.finish();
					}
					
					Intent i = new Intent(getApplicationContext(), TCClockActivity6.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On each click, makes coverImage visible and plays the same Animation instance again.
	 */
	public class AnimatedClickListener implements View.OnClickListener {
		public final Animation animation;

		public AnimatedClickListener(Animation animation) {
			this.animation = animation;
		}

		@Override
		public void onClick(View v) {
			coverImage.setVisibility(View.VISIBLE);
			coverImage.startAnimation(animation);
		}
	}

	public class ToastClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), "Swipe from left to right on button.",
					Toast.LENGTH_SHORT).show();
		}
	}

	public class SwipeTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				swipeStartX = (int) event.getX();
				// Fallback for a missing or small width-based value. A button under about 112 px
				// gives less than 50 at 45%, e.g. 100 px gives 45, so 200 is used.
				if (swipeThreshold < 50)
					swipeThreshold = 200;
				break;
			case MotionEvent.ACTION_UP:
				swipeEndX = (int) event.getX();
				// Only rightward movement counts. With a 400 px button the threshold is 180, and
				// start 20 with end 260 gives 240, which finishes. A leftward swipe gives a
				// negative difference.
				if (swipeEndX - swipeStartX >= swipeThreshold) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
			return false;
		}
	}

	public class ButtonWidthRunnable implements Runnable {
		public final Button button;

		public ButtonWidthRunnable(Button button) {
			this.button = button;
		}

		@Override
		public void run() {
			// Integer math truncates, so a width of 333 gives 14985 / 100 = 149.
			swipeThreshold = (button.getWidth() * 45) / 100;
		}
	}

	// Opens the clock screen when the device is turned face down after being face up
	public class FaceDownSensorListener implements SensorEventListener {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float z = event.values[2];
			Log.i("z_value", z + "");
			// Samples between 0 and -8 change nothing. For example, -5 neither arms nor fires, and
			// -9.5 fires only if a sample at or above 0 came first.
			if (z >= 0.0f) {
				wasFaceUp = true;
			} else {
				if (z <= -8.0f) {
					// The preference is read again on each face-down sample, so turning it off
					// stops launches even while the listener is registered.
					if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
						if (wasFaceUp) {
							wasFaceUp = false;
							Intent i = new Intent(getApplicationContext(),
									TCClockActivity6.class);
							// NEW_TASK with CLEAR_TASK starts TCClockActivity6 in a cleared task,
							// and this activity then finishes too.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
							finish();
						}

					}
				}
			}
		}
	}
}
