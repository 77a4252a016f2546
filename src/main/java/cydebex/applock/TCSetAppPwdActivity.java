/*
 * Collects a four-digit passcode from an on-screen keypad twice and, when both entries match,
 * saves it under the "password" preference and returns it to the caller as the "pass" extra with
 * RESULT_OK. Each digit press appends to enteredPasscode and inputHistory, refreshes the four
 * toggle indicators and calls checkPasscode, which acts only once the field holds four characters.
 * The first complete entry is kept in firstPasscode and the input is cleared. A mismatching second
 * entry clears the input, shakes the dots and vibrates, and the shake listener then restores the
 * prompt. On pause, a one-shot timer task half a second later closes this and related screens if a
 * call rings, another app is in front or the screen is off.
 */
package cydebex.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCClockActivity6;
import brivador.clockvault.timervault.TCHomeActivity;

import common.util.AppLockUtils;
import common.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TCSetAppPwdActivity extends Activity implements OnClickListener{

	public EditText passcodeField;
	public TextView messageView;
	/**
	 * enteredPasscode holds the digits typed so far; firstPasscode stays null until a first
	 * four-digit entry completes, and that null check is how checkPasscode tells the entry round
	 * from the confirmation round.
	 */
	public String enteredPasscode = "",firstPasscode;
	public Vibrator vibrator;
	public TelephonyManager telephonyManager;
	public ToggleButton indicator1,indicator2,indicator3,indicator4;
	public PowerManager powerManager;
	public Animation shakeAnimation;
	public LinearLayout dotsLayout;
	public Editor prefsEditor;
	/**
	 * One entry per digit typed, in order; delete trims the passcode only while this list is
	 * non-empty, which keeps it from trimming an empty string.
	 */
	public ArrayList<String> inputHistory = new ArrayList<String>();

	public class ShakeAnimationListener implements AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs after a mismatch, when enteredPasscode has already been cleared, so every
			// indicator goes off and the red "Wrong Match" prompt turns back to white.
			updateIndicators();
			messageView.setText( "Confirm Passcode");
			messageView.setTextColor(Color.WHITE);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	/**
	 * All ten digit keys share this one listener; the switch maps each view id to its digit.
	 */
	public class DigitClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.r0:
				enteredPasscode = enteredPasscode +"0";
				inputHistory.add("0");
				// The field mirrors enteredPasscode because checkPasscode reads the field's text,
				// not the string.
				passcodeField.setText(enteredPasscode);
				break;

			case R.id.r1:
				inputHistory.add("1");
				enteredPasscode = enteredPasscode +"1";
				passcodeField.setText(enteredPasscode);
				break;

			case R.id.r2:
				inputHistory.add("2");
				enteredPasscode = enteredPasscode +"2";
				passcodeField.setText(enteredPasscode);
				break;

			case R.id.r3:
				inputHistory.add("3");
				enteredPasscode = enteredPasscode +"3";
				passcodeField.setText(enteredPasscode);
				break;

			case R.id.r4:
				inputHistory.add("4");
				enteredPasscode = enteredPasscode +"4";
				passcodeField.setText(enteredPasscode);
				break;

			case R.id.r5:
				inputHistory.add("5");
				enteredPasscode = enteredPasscode +"5";
				passcodeField.setText(enteredPasscode);
				break;

			case R.id.r6:
				inputHistory.add("6");
				enteredPasscode = enteredPasscode +"6";
				passcodeField.setText(enteredPasscode);
				break;

			case R.id.r7:
				inputHistory.add("7");
				enteredPasscode = enteredPasscode +"7";
				passcodeField.setText(enteredPasscode);
				break;

			case R.id.r8:
				inputHistory.add("8");
				enteredPasscode = enteredPasscode +"8";
				passcodeField.setText(enteredPasscode);
				break;

			case R.id.r9:
				inputHistory.add("9");
				enteredPasscode = enteredPasscode +"9";
				passcodeField.setText(enteredPasscode);
				break;

			default:
				break;
			}

			// Indicators are refreshed before the check so the fourth dot lights; on a first
			// complete entry checkPasscode then clears the input, and the delayed
			// IndicatorUpdateTask turns the dots back off.
			updateIndicators();
			checkPasscode();
		}

	}
	public OnClickListener digitListener = new DigitClickListener();

	/**
	 * Posted 200 ms after the first entry completes, so the four filled dots stay visible briefly
	 * before they are cleared.
	 */
	public class IndicatorUpdateTask implements Runnable{

		@Override
		public void run() {
			updateIndicators();
		}

	}

	/**
	 * Lights the first N indicators for a passcode of length N; a length above 4 matches no case
	 * and leaves the indicators as they are.
	 */
	public void updateIndicators() {
		switch (enteredPasscode.length()) {
		case 0:
			indicator1.setChecked(false);
			indicator2.setChecked(false);
			indicator3.setChecked(false);
			indicator4.setChecked(false);
			break;

		case 1:
			indicator1.setChecked(true);
			indicator2.setChecked(false);
			indicator3.setChecked(false);
			indicator4.setChecked(false);
			break;

		case 2:
			indicator1.setChecked(true);
			indicator2.setChecked(true);
			indicator3.setChecked(false);
			indicator4.setChecked(false);
			break;

		case 3:
			indicator1.setChecked(true);
			indicator2.setChecked(true);
			indicator3.setChecked(true);
			indicator4.setChecked(false);
			break;

		case 4:
			indicator1.setChecked(true);
			indicator2.setChecked(true);
			indicator3.setChecked(true);
			indicator4.setChecked(true);
			break;

		default:
			break;
		}
	}

	// Closes the app lock screens when a call rings, another app comes to the front or the screen goes off.
	public class LockCheckTask extends TimerTask{

		/**
		 * Each task owns its own Timer, and onPause builds a fresh task and timer on every pause.
		 */
		public final Timer timer = new Timer();

		@Override
		public void run() {
			// The only run: the timer's thread ends after it
			timer.cancel();
			try{
				// The catch covers the call-state and foreground lookups; if either throws, the
				// screen-off check below still runs.
				if(telephonyManager.getCallState()==TelephonyManager.CALL_STATE_RINGING || !AppLockUtils.getForegroundPackage(getApplicationContext()).equals(getPackageName()))
				{
					if(TCListApplicationActivity.instance!=null){
						TCListApplicationActivity.instance.finish();
					}
					if(TCHomeActivity.instance!=null){
						TCHomeActivity.instance.finish();
					}
					TCSetAppPwdActivity.this.finish();
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			// Runs whatever the check above decided, so with the screen off TCClockActivity6 is
			// started and the same screens are finished again.
			if (!AppLockUtils.isScreenOn(powerManager)) {
				startActivity(new Intent(getApplicationContext(),TCClockActivity6.class));
				if(TCListApplicationActivity.instance!=null)
				{
					TCListApplicationActivity.instance.finish();
				}
				if(TCHomeActivity.instance!=null)
				{
					TCHomeActivity.instance.finish();
				}
				TCSetAppPwdActivity.this.finish();
			}	    				
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_app_pwd);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor=prefs.edit();
		passcodeField = (EditText) findViewById(R.id.lock_editText1);
		// Disabled so the field is filled only through the keypad listeners, not the soft
		// keyboard.
		passcodeField.setEnabled(false);
		messageView = (TextView) findViewById(R.id.lock_textView1);

		findViewById(R.id.rClose).setOnClickListener(this);
		findViewById(R.id.rDelete).setOnClickListener(this);
		findViewById(R.id.r0).setOnClickListener(digitListener);
		findViewById(R.id.r1).setOnClickListener(digitListener);
		findViewById(R.id.r2).setOnClickListener(digitListener);
		findViewById(R.id.r3).setOnClickListener(digitListener);
		findViewById(R.id.r4).setOnClickListener(digitListener);
		findViewById(R.id.r5).setOnClickListener(digitListener);
		findViewById(R.id.r6).setOnClickListener(digitListener);
		findViewById(R.id.r7).setOnClickListener(digitListener);
		findViewById(R.id.r8).setOnClickListener(digitListener);
		findViewById(R.id.r9).setOnClickListener(digitListener);
		findViewById(R.id.r0).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.r1).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.r2).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.r3).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.r4).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.r5).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.r6).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.r7).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.r8).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.r9).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.rClose).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
		findViewById(R.id.rDelete).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));

		indicator1 = (ToggleButton) findViewById(R.id.imageView1);
		indicator2 = (ToggleButton) findViewById(R.id.imageView2);
		indicator3 = (ToggleButton) findViewById(R.id.imageView3);
		indicator4 = (ToggleButton) findViewById(R.id.imageView4);
		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake);
		// Restores the prompt once the mismatch shake has finished playing.
		shakeAnimation.setAnimationListener(new ShakeAnimationListener());
	}

	public final void checkPasscode() {
		// Below four digits nothing happens yet; for example after typing 1, 2, 3 the length is 3
		// and the method returns.
		if (passcodeField.getText().length() != 4) {
			return;
		}
		else if (firstPasscode == null) {
			messageView.setText("Confirm Passcode");
			firstPasscode = passcodeField.getText().toString();
			passcodeField.setText("");
			enteredPasscode="";
			inputHistory.clear();
			new Handler().postDelayed(new IndicatorUpdateTask(), 200);
			return;
		}
		else if(passcodeField.getText().toString().equals(firstPasscode)){
			// commit writes synchronously, so the value is stored before the activity finishes and
			// the caller gets the result.
			prefsEditor.putString("password", firstPasscode);
			prefsEditor.commit(); 
			Toast.makeText(this, "Applock Password Set\n Pass: "+firstPasscode, Toast.LENGTH_LONG).show();
			Intent returnIntent = new Intent();
			returnIntent.putExtra("pass",firstPasscode);
			setResult(RESULT_OK,returnIntent);
			finish();
		}
		else{
			// firstPasscode is kept, so only the confirmation is retried; for example first 1234
			// then 1243 shows "Wrong Match", and the next four digits are compared with 1234
			// again.
			messageView.setText("Wrong Match");
			messageView.setTextColor(Color.RED);
			passcodeField.setText("");
			enteredPasscode="";
			inputHistory.clear();
			dotsLayout.startAnimation(shakeAnimation);
			vibrator.vibrate(100);
		}
	}

	@Override
	public void onClick(View v){

		switch (v.getId()) {
		case R.id.rClose:
			setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.rDelete:
			if(!inputHistory.isEmpty()){
				// The regex ".$" removes the final character; for example "123" becomes "12".
				enteredPasscode = enteredPasscode.replaceFirst(".$","");
				inputHistory.remove(inputHistory.size()-1);
				updateIndicators();
			}
			break;

		default:
			break;

		}
	}

	@Override
	public void onPause() {
		// telephonyManager is set in onCreate, so the check is skipped only when that service
		// lookup gave null.
		if (telephonyManager != null) {
			LockCheckTask task = new LockCheckTask();
			// The check runs once, 500 ms after the pause, on the timer's own thread rather than
			// the UI thread.
			task.timer.schedule(task, 500);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		overridePendingTransition(R.anim.activitychange,android.R.anim.fade_out);

		super.onResume();
	}}
