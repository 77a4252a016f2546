/*
 * Shows one FAQ question and its answer, chosen by the "FaqPos" intent extra as an index into two
 * parallel string-resource arrays. The toolbar's home arrow closes the screen. While resumed, with
 * the face-down preference on and an accelerometer present, turning the device face down after it
 * was face up opens TCClockActivity6 and finishes this screen.
 */
package brivador.clockvault.timervault;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.support.AppPrefs;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class TCFAQAnswerActivity extends AppCompatActivity {

	public Toolbar toolbar;
	public TextView questionView, answerView;
	/**
	 * Parallel to questionIds, so the same index picks a question and its answer. For example,
	 * index 2 shows faq3 with faq3_answer.
	 */
	public int[] answerIds = new int[] { R.string.faq1_answer, R.string.faq2_answer,
			R.string.faq3_answer, R.string.faq4_answer };
	public int[] questionIds = new int[] { R.string.faq1, R.string.faq2, R.string.faq3,
			R.string.faq4 };
	public int faqPosition = 0;
	public SensorManager sensorManager;
	public SensorEventListener sensorListener = new FaceDownSensorListener();
	public boolean hasSensor;
	public boolean wasFaceUp = false;
	public Sensor accelerometer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faqanswer);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.activity_faq);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);
		// Without the extra, the first FAQ (index 0) is shown. Values outside 0 to 3 make onCreate
		// throw ArrayIndexOutOfBoundsException at the setText calls.
		if (getIntent().hasExtra("FaqPos")) {
			faqPosition = getIntent().getIntExtra("FaqPos", 0);
		}

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Only the first accelerometer is used. With none, onResume and onStop skip the listener.
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			hasSensor = true;
			accelerometer = sensors.get(0);
		} else {
			hasSensor = false;
		}
		questionView = findViewById(R.id.txt_faq);
		answerView = findViewById(R.id.txt_faq_answer);
		questionView.setText(questionIds[faqPosition]);
		answerView.setText(answerIds[faqPosition]);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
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
			// A sample at or above zero arms the flip, and a later z at or below -8 launches. The
			// launch clears the arm, so one flip fires once.
			if (z >= 0.0f) {
				wasFaceUp = true;
			} else {
				if (z <= -8.0f) {
					if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
						if (wasFaceUp) {
							wasFaceUp = false;
							Intent i = new Intent(getApplicationContext(),
									TCClockActivity6.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
							finish();
						}

					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered after super.onResume, and onStop repeats the same test to unregister.
		if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
			if (hasSensor) {
				sensorManager.registerListener(sensorListener, accelerometer,
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
			if (hasSensor) {
				sensorManager.unregisterListener(sensorListener);
			}
		}
	}

}
