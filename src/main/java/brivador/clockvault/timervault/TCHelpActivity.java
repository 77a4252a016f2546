/*
 * Shows a help screen with four FAQ entries and a feedback item, plus a native banner ad that
 * AdManager loads into the ad container. Each FAQ entry opens TCFAQAnswerActivity with a "FaqPos"
 * extra from 0 to 3 that matches its order on screen, and the feedback item opens an email app
 * chooser. If face-down is enabled and an accelerometer exists, onResume registers a sensor
 * listener and onStop removes it. While registered, that listener opens the clock screen in a
 * fresh task when the phone goes from face up to face down.
 */
package brivador.clockvault.timervault;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import app.support.AppPrefs;
import app.ads.AdManager;

import com.facebook.ads.NativeBannerAdView;

import java.util.List;

public class TCHelpActivity extends androidx.appcompat.app.AppCompatActivity {

        /**
         * The four FAQ rows and the feedback row are plain layouts used as buttons; each gets its
         * own click listener in onCreate.
         */
        public RelativeLayout faq1Layout, faq2Layout, faq3Layout, faq4Layout,contactFeedbackLayout;
        public Toolbar toolbar;
        public SensorManager sensorManager;
        public Sensor sensor;
        /**
         * True only when at least one accelerometer is listed; it guards sensor registration and
         * unregistration.
         */
        public boolean hasSensor;
        public SensorEventListener sensorListener = new FaceDownSensorListener();
        /**
         * Set by any non-negative z reading, and a face-down reading opens the clock screen only
         * after it has been set.
         */
        public boolean faceUp = false;

        public AdManager adManager;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_help);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.activity_help);

            //Facebook Native Banner Ad
            adManager = new AdManager(getApplicationContext());
            RelativeLayout container = findViewById(R.id.ad_container);
            // The ad is loaded before the toolbar is set up, into the container found in the
            // layout just inflated.
            adManager.loadFBNativeBannerAd(getApplicationContext(), this, container,
                    NativeBannerAdView.Type.HEIGHT_120, false);

            toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

            faq1Layout = findViewById(R.id.faq1);
            faq2Layout = findViewById(R.id.faq2);
            faq3Layout = findViewById(R.id.faq3);
            faq4Layout = findViewById(R.id.faq4);
            contactFeedbackLayout = findViewById(R.id.contact_feedback);
            //To Check Sensor
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            // The first accelerometer listed is used; with none, sensor stays null and the
            // listener is never registered.
            if(sensors.size() > 0) {
                hasSensor = true;
                sensor = sensors.get(0);
            }
            else {
                hasSensor = false;
            }

            //Click Listener for each
            faq1Layout.setOnClickListener(new Faq1ClickListener());

            // The second FAQ row uses an inline listener but follows the same pattern as the named
            // ones, passing position 1.
            faq2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), TCFAQAnswerActivity.class);
                    // FAQ positions are zero-based: the first row sends 0 and the fourth sends 3.
                    intent.putExtra("FaqPos",1);
                    startActivity(intent);
                }
            });

            faq3Layout.setOnClickListener(new Faq3ClickListener());
            faq4Layout.setOnClickListener(new Faq4ClickListener());
            contactFeedbackLayout.setOnClickListener(new FeedbackEmailListener());
        }

        public class Faq3ClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TCFAQAnswerActivity.class);
                intent.putExtra("FaqPos",2);
                startActivity(intent);
            }
        }

        public class Faq1ClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TCFAQAnswerActivity.class);
                intent.putExtra("FaqPos",0);
                startActivity(intent);
            }
        }

        public class Faq4ClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TCFAQAnswerActivity.class);
                intent.putExtra("FaqPos",3);
                startActivity(intent);
            }
        }

        public class FeedbackEmailListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The "message/rfc822" type asks the system for apps that handle email messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
                // The subject joins the app name and the contact-feedback label with a single
                // space.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getResources().getString(R.string.settings_contact_feedback));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "We appreciate your feedback and suggestions");
                // A chooser is shown, so the user picks the email app each time rather than using
                // a saved default.
                startActivity(Intent.createChooser(emailIntent, "Send Email"));
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The toolbar up arrow just finishes this screen.
            if(item.getItemId() == android.R.id.home){
                finish();
            }
            return super.onOptionsItemSelected(item);
        }

        public class FaceDownSensorListener implements SensorEventListener
        {

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                float z;
                // values[2] is the acceleration in m/s² along the axis out of the screen, about
                // +9.8 face up and -9.8 face down.
                z = event.values[2];
                Log.i("z_value", "" + z);

                // Readings between 0 and -8 neither arm nor fire the trigger, so a tilted phone
                // keeps its current state.
                if( z >= 0 ) {
                    faceUp = true;
                }
                else if( z <= -8 && AppPrefs.isFaceDownEnabled( getApplicationContext() ) ) {
                    // Phone turned face down after being face up: open the clock screen
                    if(faceUp) {
                        faceUp = false;
                        Intent intent = new Intent(getApplicationContext(), TCClockActivity6.class);
                        // NEW_TASK with CLEAR_TASK makes the clock screen the root of a fresh
                        // task, so back from it will not return here.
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
            // Registration and the unregistration in onStop use the same condition, so the
            // listener runs only from resume until stop.
            if( AppPrefs.isFaceDownEnabled( getApplicationContext() ) && hasSensor )
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onStop() {
            super.onStop();
            if( AppPrefs.isFaceDownEnabled( getApplicationContext() ) && hasSensor )
                sensorManager.unregisterListener(sensorListener);
        }
}
