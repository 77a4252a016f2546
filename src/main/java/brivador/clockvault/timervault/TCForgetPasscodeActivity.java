/*
 * Lets a user who has forgotten the unlock code get back in by answering the stored security
 * question, read from AppPrefs in onCreate. The answer button compares the typed text with the
 * stored answer, ignoring case. On a match, the "isFromReset" extra decides the next step: without
 * it the clock-change screen opens, and with it pattern or password setup opens according to the
 * "isPattern" preference. The keyboard Done action runs the same comparison but instead shows the
 * stored hour:minute passcode in a dialog whose OK button finishes the activity. After repeated
 * wrong button answers a mail section fades in, and its send button hands the security email and
 * passcode to StorageUtils. Between onResume and onStop, an accelerometer listener can jump to the
 * clock screen when the phone is turned face down.
 */
package brivador.clockvault.timervault;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import brivador.applock.lockpattern.TCLockPatternActivity;
import brivador.timerlock.materialedittext.MaterialEditText;

import cydebex.applock.TCSetAppPwdActivity;

import app.ads.StorageUtils;
import app.support.AppPrefs;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class TCForgetPasscodeActivity extends AppCompatActivity{

	public TextView questionText;
	public LinearLayout mailLayout;
	public MaterialEditText answerField;
	public ImageButton answerButton;
	/**
	 * fromReset mirrors the "isFromReset" intent extra; sensorAvailable is true only when the
	 * device lists at least one accelerometer, and it guards both registering and unregistering
	 * the listener.
	 */
	public boolean fromReset, sensorAvailable;
	public SensorManager sensorManager;
	public Sensor sensor;
	public SensorEventListener sensorListener = new FaceDownSensorListener();
	/**
	 * The face-down jump fires only after a face-up reading has been seen, so a phone already
	 * lying face down when this screen opens does not trigger it until it has been turned up once.
	 */
	public boolean faceUp = false;
	/**
	 * Points at the most recently created instance; it is assigned in onCreate and nothing here
	 * clears it.
	 */
	public static TCForgetPasscodeActivity instance;
	/**
	 * Counts wrong answers given through the answer button only; the Done key path never changes
	 * it.
	 */
	public int wrongAttempts = 0;
	public Toolbar toolbar;

	@Override
	public void onBackPressed(){
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(homeIntent);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forget_passcode);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.activity_forget);
		instance = this;
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

		// A missing extra defaults to false, which selects the normal forgot path rather than the
		// reset path.
		fromReset = getIntent().getBooleanExtra("isFromReset", false);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TCForgetPasscodeActivity.this);

		questionText = findViewById(R.id.txt_security_question);
		mailLayout = findViewById(R.id.llMail);
		answerField = findViewById(R.id.txtbx_security_answer);
		answerButton = findViewById(R.id.btn_security_answer);
		questionText.setText(AppPrefs.getSecurityQuestion(getApplicationContext()));
		answerField.setOnEditorActionListener(new AnswerEditorActionListener());
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The first accelerometer listed is used; if the list is empty, sensor stays null and
		// sensorAvailable stays false.
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			sensorAvailable = true;
			sensor = sensors.get(0);
		}

		// The listener is built with fromReset and prefs as read here, and later clicks choose
		// their branch from those values.
		answerButton.setOnClickListener(new AnswerClickListener(fromReset, prefs));
		findViewById(R.id.send_btn).setOnClickListener(new SendPasscodeClickListener());
}

	public class SendPasscodeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TCForgetPasscodeActivity.this);
			// The passcode is joined as hour:minute without zero padding, e.g. hour 9 and minute 5
			// give "9:5", and missing keys give "0:0".
			StorageUtils.showForgotPasswordDialog(TCForgetPasscodeActivity.this,
					AppPrefs.getSecurityEmail(getApplicationContext()), prefs.getInt("hour", 0) + ":"+ prefs.getInt("minute", 0));
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow only finishes this screen, unlike back, which goes to the home
		// screen.
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	public class AnswerClickListener implements View.OnClickListener{

		public SharedPreferences prefs;
		/**
		 * Once true, later clicks do nothing; it is set only on a correct answer in the non-reset
		 * path, so in the reset path the button can be pressed again.
		 */
		public boolean answered = false;
		public boolean fromReset;

		public AnswerClickListener(boolean fromReset, SharedPreferences prefs) {
			this.fromReset = fromReset;
			this.prefs = prefs;
		}

		@Override
		public void onClick(View v) {
			PreferenceManager.getDefaultSharedPreferences(TCForgetPasscodeActivity.this);
			if(!answered) {
				if(!answerField.getText().toString().equalsIgnoreCase("") && answerField.getText() != null) {
					// The comparison ignores case, so typing "Paris" matches a stored "paris".
					if(answerField.getText().toString().equalsIgnoreCase(AppPrefs.getSecurityAnswer(getApplicationContext()))) {
						if(!fromReset) {
							answered = true;
							startActivity(new Intent(TCForgetPasscodeActivity.this,
									TCChangeClockActivity.class).putExtra("isForgot", true));
							// The mail section is hidden after a correct answer, so the send
							// option no longer shows.
							mailLayout.setVisibility(View.GONE);
						}
						else {
							// "isPattern" chooses between creating a new lock pattern and setting
							// a password; when the key is missing it defaults to false, which
							// opens the password screen.
							if(prefs.getBoolean("isPattern", false)) {
								Intent intent = new Intent(TCLockPatternActivity.ACTION_CREATE_PATTERN, null, TCForgetPasscodeActivity.this, TCLockPatternActivity.class);
								intent.putExtra("isFromReset", true);
								startActivity(intent);
							}
							else {
								startActivity(new Intent(getApplicationContext(),TCSetAppPwdActivity.class));
							}
						}
					}
					else {
						wrongAttempts++;
						showToast("Incorrect Answer!!!");
						// Example: the third wrong answer with a stored email of four or more
						// characters reveals the mail section, and each later wrong answer replays
						// the fade-in; in reset mode the section is never shown.
						if(wrongAttempts >= 3 && AppPrefs.getSecurityEmail(getApplicationContext()).length() > 3 && !fromReset) {
							mailLayout.setVisibility(View.VISIBLE);
							mailLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
						}
					}
				}
				else {
					answerField.setError("Please enter answer");
				}
			}
		}
	}


	/**
	 * Only IME_ACTION_DONE is consumed; any other action returns false so the default editor
	 * handling still applies.
	 */
	public class AnswerEditorActionListener implements TextView.OnEditorActionListener
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TCForgetPasscodeActivity.this);

			switch (actionId){

				case EditorInfo.IME_ACTION_DONE:
					if (!answerField.getText().toString().equalsIgnoreCase("") && answerField.getText() != null) {
						if (answerField.getText().toString().equalsIgnoreCase(AppPrefs.getSecurityAnswer(getApplicationContext()))) {
							MaterialStyledDialog.Builder dialog = new MaterialStyledDialog.Builder(TCForgetPasscodeActivity.this);
							dialog.setTitle("PASSCODE");
							dialog.setCancelable(false);
							// Uses the same unpadded hour:minute format as the send button.
							String passcodeTime = prefs.getInt("hour",0)+":"+prefs.getInt("minute",0);
							dialog.setDescription("Your passcode is :" + passcodeTime);
							dialog.setPositiveText("OK");
							dialog.setStyle(Style.HEADER_WITH_TITLE);
							dialog.withDialogAnimation(true);
							dialog.setHeaderColor(R.color.colorAccent);
							// The dialog is not cancelable, so OK is the only way out, and it
							// closes this activity as well.
							dialog.onPositive(new FinishOnDismissListener());
							dialog.show();


						}
					} else {
						answerField.setError("Please enter answer");
						// Returning false on empty input leaves the Done event unconsumed.
						return false;
					}
					return true;
				default:
					return false;
			}
		}

		public class FinishOnDismissListener implements MaterialDialog.SingleButtonCallback {
			@Override
			public void onClick(MaterialDialog materialDialog, DialogAction action) {
				finish();
			}
		}
	}

	public class FaceDownSensorListener implements SensorEventListener
	{

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float z;
			// values[2] is the acceleration along the axis out of the screen in m/s², about +9.8
			// face up and -9.8 face down, so -8 means close to flat and face down.
			z = event.values[2];
			Log.i("z_value", "" + z);

			// Any non-negative z arms the trigger; readings between 0 and -8 neither arm nor fire
			// it.
			if( z >= 0 ) {
				faceUp = true;
			}
			else if( z <= -8 && AppPrefs.isFaceDownEnabled( getApplicationContext() ) ) {
				// Phone turned face down after being face up: open the clock screen
				if(faceUp) {
					faceUp = false;
					Intent intent = new Intent(getApplicationContext(), TCClockActivity6.class);
					// NEW_TASK with CLEAR_TASK starts the clock screen as the root of a fresh
					// task, dropping this activity and the others in the task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration uses the same condition as unregistration in onStop, so both happen only
		// when face-down is enabled and an accelerometer exists.
		if( AppPrefs.isFaceDownEnabled( getApplicationContext() ) && sensorAvailable )
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onStop() {
		super.onStop();
		if( AppPrefs.isFaceDownEnabled( getApplicationContext() ) && sensorAvailable )
			sensorManager.unregisterListener(sensorListener);
	}

	public final void showToast(String string) {
		Toast.makeText(TCForgetPasscodeActivity.this, string, Toast.LENGTH_LONG).show();

	}
}
