/*
 * Has the user pick a security question from a wheel and type an answer, then saves both through
 * AppPrefs. Saving happens on the submit button or on the keyboard's Done action. With the
 * FromSetting extra, the screen shows an up arrow, prefills the saved answer, and simply closes
 * after saving; otherwise it opens TCLockerSetEmailActivity next. While the face-down preference
 * is on and an accelerometer exists, FlipListener is registered from onResume to onStop. Turning
 * the phone from face up to face down then jumps to TCClockActivity6. The EditNative preference
 * decides which native ad loader, if any, fills the ad container.
 */
package brivador.clockvault.timervault;

import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import brivador.clockvault.timervault.view.WheelView;
import brivador.timerlock.materialedittext.MaterialEditText;

import app.ads.AdManager;
import app.support.AppPrefs;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class TCSecurityQuestionActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    public List<String> questions;
    public WheelView questionWheel;
    public MaterialEditText answerField;
    public ImageButton submitButton;
    public Toolbar toolbar;
    public AdManager adManager;
    public SensorManager sensorManager;
    public boolean hasSensor;
    public Sensor accelerometer;
    /**
     * Set by any face-up reading and cleared once a flip launches the clock. A phone that is
     * already face down therefore triggers nothing until it has been seen face up.
     */
    public boolean wasFaceUp = false;
    public SensorEventListener sensorListener = new FlipListener();
    public boolean fromSetting=false;

    /**
     * Life cycle methods
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        adManager = new AdManager(getApplicationContext());
        RelativeLayout adContainer = findViewById(R.id.ad_container);
        // Only "fb"/"Fb" and "admob"/"Admob" load a native ad; the default "blank" and any other
        // value leave the container empty.
        if (prefs.getString("EditNative", "blank").equals("fb") || prefs.getString("EditNative", "blank").equals("Fb")) {
            adManager.loadFBNativeAd(getApplicationContext(), this, adContainer);

        } else if (prefs.getString("EditNative", "blank").equals("admob") || prefs.getString("EditNative", "blank").equals("Admob")) {
            adManager.loadSmallNativeAd(getApplicationContext(), this, adContainer, false);
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.activity_security_question);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
        setSupportActionBar(toolbar);
        
        // Only the presence of the extra is checked, not its value.
        if(getIntent().hasExtra("FromSetting")){
            fromSetting=true;
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);
            adManager.setRunnable(this,getApplicationContext());
        }else{
            adManager.loadFBInterstitial(getApplicationContext(), this);
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // The first accelerometer found is used. Without one, flip detection stays off even when
        // the preference is enabled.
        if (sensors.size() > 0) {
            hasSensor = true;
            // Success! We have an accelerometer.
            accelerometer = sensors.get(0);

        } else {
            hasSensor = false;
        }

        // Initialize data for each of the questions
        questions = new ArrayList<String>();
        questions.add("Who was your childhood hero?");
        questions.add("Which is your favorite movie?");
        questions.add("What is the name of first pet?");
        questions.add("What is your city of birth?");
        questions.add("What is your favorite book?");
        questions.add("What is your favorite song?");

        // Initializing the view components
        questionWheel = findViewById(R.id.security_question_wheel);
        submitButton = findViewById(R.id.btn_security_question);
        answerField = findViewById(R.id.txtbx_security_question);

        questionWheel.setOffset(1);
        questionWheel.setItems(questions);
        questionWheel.setSeletion(0);

        if(getIntent().hasExtra("FromSetting")){
            answerField.setText(AppPrefs.getSecurityAnswer(getApplicationContext()));
        }
        // Setting the keypress event listeners
        answerField.setOnEditorActionListener(new TCSecurityQuestionActivity.AnswerEditorActionListener());
        submitButton.setOnClickListener(new TCSecurityQuestionActivity.AnswerClickListener());


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow is shown only when opened from settings, and it just finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and unregistration in onStop both depend on the same preference and
        // sensor checks.
        if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
            if (hasSensor) {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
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

    /**
     * Button click listener class for Submit button.
     */
    public class AnswerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only empty text is rejected; whitespace-only text passes and is saved as typed.
            if (answerField.getText().toString().equalsIgnoreCase("") || answerField.getText() == null) {
                answerField.setError("Please enter answer");
                return;
            }
            // The saved question is the wheel's currently selected text, stored next to the
            // answer.
            AppPrefs.setSecurityQuestion(getApplicationContext(), questionWheel.getSeletedItem());
            AppPrefs.setSecurityAnswer(getApplicationContext(), answerField.getText().toString());
            // From settings the screen finishes and the full ad is scheduled; otherwise the security
            // email screen opens next, and then the clock.
            if(fromSetting){
                finish();
                adManager.setHandler();
            }else {
                startActivity(new Intent(getApplicationContext(), TCLockerSetEmailActivity.class));
                finish();
            }
        }
    }

    /**
     * Editor actions listener class for the text box.
     */
    public class AnswerEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is handled; returning false for other actions leaves them to
            // default processing.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (answerField.getText().toString().equalsIgnoreCase("") || answerField.getText() == null) {
                    answerField.setError("Please enter answer");
                    return false;
                }
                AppPrefs.setSecurityQuestion(getApplicationContext(), questionWheel.getSeletedItem());
                AppPrefs.setSecurityAnswer(getApplicationContext(), answerField.getText().toString());
                // Unlike the submit button, this path does not call adManager.setHandler when
                // opened from settings.
                if(!fromSetting){
                    startActivity(new Intent(getApplicationContext(), TCLockerSetEmailActivity.class));
                }
                finish();

                return true;
            }
            return false;
        }
    }

    public class FlipListener implements SensorEventListener {

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {

            // values[2] is the acceleration along the screen's z axis in m/s², near +9.8 when
            // lying face up and near -9.8 face down. For example, a reading of 9.7 sets wasFaceUp,
            // and a later -9.6 launches the clock. Readings between 0 and -8 change nothing.
            float zValue = event.values[2];
            Log.i("z_value", "" + zValue);
            if (zValue >= 0)
                wasFaceUp = true;
            else if (zValue <= -8 && AppPrefs.isFaceDownEnabled(getApplicationContext())) {
                // Facing down after having been face up
                if (wasFaceUp) {
                    wasFaceUp = false;
                    Intent intent = new Intent(getApplicationContext(), TCClockActivity6.class);
                    // NEW_TASK is required to start from the application context, and CLEAR_TASK
                    // drops the existing task so Back does not return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

        }
    }
}
