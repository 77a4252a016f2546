/*
 * Shows the security email settings screen and, while the face-down option is on, watches the
 * accelerometer so that flipping the device from face up to face down opens the clock screen. The
 * toolbar's up arrow simply finishes the activity. onCreate looks up an accelerometer once. The
 * listener is registered in onResume and removed in onStop, each only when the face-down
 * preference is on and a sensor exists. The inner listener and the activity share the faceUp flag,
 * which arms the flip and is reset when the flip fires.
 */
package brivador.clockvault.timervault.settings;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCClockActivity6;

import app.support.AppPrefs;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class TCSecurityEmailSettingActivity extends AppCompatActivity {

    public Toolbar toolbar;

    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * Set once in onCreate and checked before every register or unregister, so a device with no
     * accelerometer never hands a null sensor to the SensorManager.
     */
    public boolean sensorAvailable;
    public SensorEventListener sensorListener = new ZAxisSensorListener();
    /**
     * Starts false, so the device must report at least one reading with z >= 0 before a face-down
     * reading can open the clock screen.
     */
    public boolean faceUp =  false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_email_setting);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.activity_securityemail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Only the first accelerometer in the list is used; an empty list leaves sensor null and
        // sensorAvailable false.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensorList.size() > 0) {
            sensorAvailable = true;
            sensor = sensorList.get(0);
        } else {
            sensorAvailable = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if((AppPrefs.isFaceDownEnabled(getApplicationContext()) == true) && sensorAvailable){
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if((AppPrefs.isFaceDownEnabled(getApplicationContext()) == true) && sensorAvailable){
            sensorManager.unregisterListener(sensorListener);
        }
    }

    // Opens the clock screen when the device is turned face down after having been face up
    public class ZAxisSensorListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            //not uses
        }

        @Override
        public void onSensorChanged(SensorEvent event) {


            // values[2] is the z-axis acceleration in m/s^2, about +9.8 lying screen up and about
            // -9.8 screen down. A tilted reading such as -5 matches neither branch, so faceUp
            // keeps its value through the turn.
            float zValue = event.values[2];
            Log.i("z_value",zValue+"");
            if (zValue >= 0) {
                faceUp = true;
            } else if (zValue <= -8 && (AppPrefs.isFaceDownEnabled(getApplicationContext()) == true)) {
                if(faceUp == true){
                    // Cleared before launching so that further readings near -9.8 cannot start the
                    // clock screen a second time.
                    faceUp = false;
                    Intent i = new Intent(getApplicationContext(), TCClockActivity6.class);
                    // NEW_TASK with CLEAR_TASK starts the clock activity as the root of a fresh
                    // task and drops the existing back stack; finish() also ends this screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

}
