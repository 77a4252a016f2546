/*
 * Lets the user turn a fake cover on or off, keeping the choice in default SharedPreferences under
 * "isFakeCover" and showing it with two tick images. Turning it on runs TCCoverTrialActivity with
 * request code 131, and the preference is set only if that returns RESULT_OK; turning it off takes
 * effect at once. On each stop, a one-shot timer checks a second later whether a call is active,
 * another app is in front or the screen is off, and if so closes this and other app screens
 * through their static instance fields. The accelerometer listener uses the same face-down switch
 * to the clock screen as the contact vault.
 */
package brivador.clockvault.timervault;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cydebex.applock.TCApplockSettingActivity;
import cydebex.applock.TCListApplicationActivity;

import common.util.AppLockUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.support.AppPrefs;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TCCoverActivity extends AppCompatActivity implements View.OnClickListener {

    public FrameLayout onOption, offOption;

    public SensorEventListener sensorListener = new TiltSensorListener();
    public boolean armed = false;

    public ImageView onTick, offTick, offImage, closeImage;

    /**
     * Set in onCreate, so it points to the most recently created instance.
     */
    public static TCCoverActivity instance;

    public SharedPreferences prefs;
    /**
     * Created once in onCreate and reused for every write; commit() writes synchronously.
     */
    public SharedPreferences.Editor prefsEditor;
    public PowerManager powerManager;
    public TelephonyManager telephonyManager;

    public Sensor sensor;
    public boolean hasSensor;
    public SensorManager sensorManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.applock_fake_cover);

        instance = this;
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        offOption = findViewById(R.id.flIcon0);
        onOption = findViewById(R.id.flIcon1);

        offOption.setOnClickListener(TCCoverActivity.this);
        onOption.setOnClickListener(TCCoverActivity.this);

        offTick = findViewById(R.id.ivTick0);
        onTick = findViewById(R.id.ivTick1);

        offImage = findViewById(R.id.imageView1);
        closeImage = findViewById(R.id.ic_close);

        // Switches the ticks only when the cover is stored as on; otherwise the layout's own
        // visibility stays as it is.
        if (prefs.getBoolean("isFakeCover", false)) {
            offTick.setVisibility(View.GONE);
            onTick.setVisibility(View.VISIBLE);
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensorList.size() > 0) {
            hasSensor = true;
            sensor = sensorList.get(0);
        }
        else {
            hasSensor = false;
        }
    }

    /**
     * Both onCreateView overrides only delegate to super.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 131 matches the request made when the "on" option is tapped; any other code only
        // reaches super.
        if (requestCode == 131 && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(), "Fake Cover has been set", Toast.LENGTH_SHORT).show();

            prefsEditor.putBoolean("isFakeCover", true);
            prefsEditor.commit();

            offTick.setVisibility(View.GONE);
            onTick.setVisibility(View.VISIBLE);

            offImage.setImageResource(R.drawable.no_cover_off);
            closeImage.setImageResource(R.drawable.force_close_on);

        }
        else if (requestCode == 131 && resultCode != RESULT_OK) {
            Toast.makeText(getApplicationContext(), "Please complete action to apply cover.", Toast.LENGTH_SHORT).show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // flIcon0 is the "off" option and flIcon1 the "on" option.
        switch (v.getId()) {
            case R.id.flIcon0:
                offTick.setVisibility(View.VISIBLE);
                onTick.setVisibility(View.GONE);

                prefsEditor.putBoolean("isFakeCover", false);
                prefsEditor.commit();

                Toast.makeText(getApplicationContext(), "Fake Cover Disabled", Toast.LENGTH_SHORT).show();

                offImage.setImageResource(R.drawable.no_cover_on);
                closeImage.setImageResource(R.drawable.force_close_off);

                break;

            case R.id.flIcon1:
                Intent trialIntent = new Intent(getApplicationContext(), TCCoverTrialActivity.class);
                // Enabling is deferred: nothing is stored until the trial screen returns to
                // onActivityResult.
                startActivityForResult(trialIntent, 131);

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // The transition is overridden before super.onPause, and onResume does the same for
        // entering.
        overridePendingTransition(0, R.anim.exit);
        super.onPause();
    }

    @Override
    public void onResume() {
        overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);

        super.onResume();

        if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
            if (hasSensor) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (telephonyManager != null) {
            // Each stop creates a new task with its own timer, which runs once after 1000 ms, and
            // only when a TelephonyManager was obtained.
            CoverWatchdogTask task = new CoverWatchdogTask();
            task.timer.schedule(task, 1000);
        }

        super.onStop();
        if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
            if (hasSensor) {
                sensorManager.unregisterListener(sensorListener);
            }
        }
    }

    // Closes the app lock screens once the app has left the foreground or the screen is off
    public class CoverWatchdogTask extends TimerTask {
        public final Timer timer = new Timer();

        @Override
        public void run() {
            // The only run: the timer's thread ends after it
            timer.cancel();
            // The two checks are independent: a call or another foreground app closes the screens,
            // and a screen that is off also closes them and opens the clock screen. Any exception
            // from either check is printed, and the remaining steps are skipped.
            try {
                if (AppLockUtils.isInCall(telephonyManager)
                        || !AppLockUtils.getForegroundPackage(getApplicationContext()).equals(getPackageName())) {
                    finish();

                    // Each static instance is checked for null, because any of these screens may
                    // never have been created.
                    if (TCListApplicationActivity.instance != null)
                        TCListApplicationActivity.instance.finish();

                    if (TCApplockSettingActivity.instance != null)
                        TCApplockSettingActivity.instance.finish();

                    if (TCSettingsActivity.current != null)
                        TCSettingsActivity.current.finish();

                    if (TCHomeActivity.instance != null)
                        TCHomeActivity.instance.finish();
                }

                if (!AppLockUtils.isScreenOn(powerManager)) {
                    finish();

                    if (TCListApplicationActivity.instance != null)
                        TCListApplicationActivity.instance.finish();

                    if (TCApplockSettingActivity.instance != null)
                        TCApplockSettingActivity.instance.finish();

                    if (TCSettingsActivity.current != null)
                        TCSettingsActivity.current.finish();

                    if (TCHomeActivity.instance != null)
                        TCHomeActivity.instance.finish();

                    Intent intent = new Intent(getApplicationContext(), TCClockActivity6.class);
                    // CLEAR_TOP is used here, unlike the listener's NEW_TASK with CLEAR_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public class TiltSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // z is about +9.8 face up and about -9.8 face down, so -8 needs a nearly flat
            // face-down device.
            float z = event.values[2];

            Log.i("z_value", "" + z);

            // Turning the device face down after it was face up switches to the clock screen
            if (z >= 0) {
                armed = true;
            } else if (z <= -8) {

                if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
                    if (armed) {

                        armed = false;

                        Intent i = new Intent(getApplicationContext(), TCClockActivity6.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                }
            }
        }

        /**
         * Accuracy changes are ignored.
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
