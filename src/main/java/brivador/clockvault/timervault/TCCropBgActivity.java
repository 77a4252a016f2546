/*
 * Loads the image named by the "path" extra on a background task, then shows it in a cropper
 * locked to a 5:8 ratio. The next button passes the cropped bitmap to a second background task,
 * which writes it as lock_bg.jpg in the app's files directory. On success that task sets
 * RESULT_OK, and in either case it leaves through onBackPressed. A failed load shows a toast and
 * finishes without a result. A face-down accelerometer listener runs between onResume and onStop.
 */
package brivador.clockvault.timervault;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.support.AppPrefs;

import common.util.AppLockUtils;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class TCCropBgActivity extends Activity {
	public CropImageView cropView;
	public RelativeLayout cropContainer;
	public Sensor accelerometer;
	public SensorManager sensorManager;
	public SensorEventListener sensorListener = new FaceDownSensorListener();
	/**
	 * wasFaceUp starts false, so a flip fires only after some sample with z at or above zero.
	 */
	public boolean hasSensor, wasFaceUp = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_bg);
		cropContainer = findViewById(R.id.rl_crop);
		ImageButton back = findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageButton next = findViewById(R.id.btn_next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the image has loaded there is no view to crop
				if (cropView == null) {
					return;
				}
				saveCroppedBitmap(cropView.getCroppedImage());
			}
		});
		// Started before the sensor setup. The decoded bitmap arrives later on the UI thread
		// through onPostExecute.
		new LoadImageTask().execute();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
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

	public void saveCroppedBitmap(Bitmap bitmap) {
		new SaveBitmapTask(bitmap).execute();
	}

	public class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
		/**
		 * Built with the activity as its context when the task object is constructed, before
		 * execute().
		 */
		public ProgressDialog progressDialog = new ProgressDialog(TCCropBgActivity.this);

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("please wait..");
			progressDialog.show();
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			String path = getIntent().getStringExtra("path");
			// Passes the stored screen width and the screen height less 100 as the decode bounds.
			// A null return is handled in onPostExecute.
			return AppLockUtils.decodeFileBitmap(path, AppLockUtils.screenWidth, AppLockUtils.screenHeight - 100);
		}

		@Override
		public void onPostExecute(final Bitmap result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(getApplicationContext(), "could not find image", Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}
			// cropView exists only after a successful load; until then the next button does nothing.
			cropView = new CropImageView(getApplicationContext());
			cropView.setImageBitmap(result);
			cropView.setBackgroundColor(Color.BLACK);
			// With the fixed 5:8 ratio, a crop box 500 px wide is 800 px tall.
			cropView.setAspectRatio(5, 8);
			cropView.setFixedAspectRatio(true);
			cropContainer.addView(cropView,
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
		}

	}

	public class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
		public final Bitmap bitmap;
		public boolean saved;

		public SaveBitmapTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public void onPreExecute() {
			Toast.makeText(TCCropBgActivity.this, "Saving..", Toast.LENGTH_SHORT).show();
		}

		@Override
		public Void doInBackground(Void... params) {
			try {
				// The file name is fixed, so each save replaces the previous background.
				FileOutputStream out = new FileOutputStream(new File(getFilesDir()
						+ "/lock_bg.jpg"));
				bitmap.compress(
						Bitmap.CompressFormat.JPEG,
						100,
						out);
				out.close();
				// Reached only when compress and close finish without an IOException.
				saved = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			// RESULT_OK is set only when the background was written.
			if (saved) {
				setResult(RESULT_OK);
			}
			// Runs whether or not saving worked, so the caller gets either RESULT_OK or the
			// default result.
			onBackPressed();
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
		// The listener is on only while resumed, with the preference on and an accelerometer
		// present.
		if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
			if (hasSensor) {
				sensorManager.registerListener(sensorListener, accelerometer,
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
			if (hasSensor) {
				sensorManager.unregisterListener(sensorListener);
			}
		}
		super.onStop();
	}

}
