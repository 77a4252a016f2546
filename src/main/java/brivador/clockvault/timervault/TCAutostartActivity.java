/*
 * Shows a screen whose button opens the device's autostart settings through AppPrefs and, while
 * the face-down preference is on, also listens to the accelerometer. onCreate picks the first
 * accelerometer and records whether one exists; onResume registers the tilt listener and onStop
 * unregisters it, both only when the preference is on and a sensor exists. The listener remembers
 * in wasUpright whether the screen has faced up, and a later strong face-down reading opens
 * TCClockActivity6 as a fresh task and finishes this screen.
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
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.support.AppPrefs;

import java.util.List;

public class TCAutostartActivity extends AppCompatActivity
{
    public Toolbar toolbar;

    public RelativeLayout autostartLayout;

    public SensorManager sensorManager;
    public boolean sensorAvailable;
    /**
     * Created once so the same object passed to registerListener can be passed to
     * unregisterListener.
     */
    public SensorEventListener sensorListener = new SensorTiltListener();
    public Sensor accelerometer;

    /**
     * Starts false, so a face-down flip only counts after at least one face-up reading has been
     * seen.
     */
    public boolean wasUpright = false;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autostart);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Auto start permission");
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

        autostartLayout = findViewById(R.id.btn_autostart);

        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // With no accelerometer, accelerometer stays null and every register and unregister call
        // is skipped.
        if (sensors.size() > 0)
        {
            sensorAvailable = true;
            accelerometer = sensors.get(0);
        }
        else
        {
            sensorAvailable = false;
        }

        autostartLayout.setOnClickListener(new AutostartClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (!AppPrefs.isFaceDownEnabled(getApplicationContext()))
        {

        }
        else
        {
            if (sensorAvailable)
            {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (!AppPrefs.isFaceDownEnabled(getApplicationContext()))
        {

        }
        else
        {
            if (sensorAvailable)
            {
                sensorManager.unregisterListener(sensorListener);
            }
        }
    }

    public class AutostartClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            AppPrefs.openAutostartSettings(getApplicationContext());
        }
    }

    // Opens the clock screen when the device is turned face down after having been face up
    public class SensorTiltListener implements SensorEventListener
    {
        @Override
        public void onSensorChanged(SensorEvent ev)
        {
            // values[2] is acceleration along the axis out of the screen, about +9.8 m/s² lying
            // face up and -9.8 face down; readings between -8 and 0 change nothing.
            float z = ev.values[2];
            Log.i("z_value",z+"");
            if (z >= 0)
                wasUpright = true;
            else if (z <= -8)
            {
                if (AppPrefs.isFaceDownEnabled(getApplicationContext()))
                {
                    if (wasUpright)
                    {
                        // Reset before launching, so repeated face-down readings, e.g. z = -9.5
                        // then -9.7, start the clock screen only once until z rises to 0 or above.
                        wasUpright = false;

                        Intent i = new Intent(getApplicationContext(), TCClockActivity6.class);
                        // CLEAR_TASK only takes effect together with NEW_TASK; the pair makes the
                        // clock screen the root of a fresh task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }
}
