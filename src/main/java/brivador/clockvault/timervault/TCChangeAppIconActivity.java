/*
 * Lets the user pick one of six launcher icons and, while an option allows it, turns a face-down
 * flip of the device into a jump to the clock screen. onCreate loads a native ad chosen by the
 * "EditNative" preference, sets up the toolbar and finds the first accelerometer. It then restores
 * the stored choice, a number from 1 to 6 under "isFirstLauncher", into a visible tick and into
 * StorageUtils.mode. Each of the six click handlers builds the chosen alias name and the other
 * five, hands them to selectNewComponent, moves the tick and saves its number. onResume and onStop
 * register and unregister ZAxisSensorListener, which watches the Z axis.
 */
package brivador.clockvault.timervault;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.IconSwitcher;
import app.ads.StorageUtils;
import app.support.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class TCChangeAppIconActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * Set once in onCreate; when false, onResume and onStop skip the sensor entirely, so sensor
     * can stay null without ever being used.
     */
    public boolean hasSensor;
    /**
     * Created along with the activity; as an inner class it reads and writes this activity's
     * zAboveZero and can start a new activity and finish this one.
     */
    public SensorEventListener sensorListener = new ZAxisSensorListener();
    /**
     * Arms the face-down trigger. Any reading with z at or above zero sets it, and firing the
     * trigger clears it. Because it starts false, the device must be seen face up at least once
     * before a flip counts.
     */
    public boolean zAboveZero = false;
    public SharedPreferences launcherPrefs;
    /**
     * Created once in onCreate and reused by every click handler, each of which commits right
     * after its put.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * The six icon slots pair by index: iconFrameN and iconTickN go with the stored number N+1, so
     * iconFrame0 and iconTick0 go with 1.
     */
    public FrameLayout iconFrame0, iconFrame1, iconFrame2, iconFrame3, iconFrame4, iconFrame5;
    public ImageView iconTick0, iconTick1, iconTick2, iconTick3, iconTick4, iconTick5;

    /**
     * Rebuilt from scratch in every click handler, so names from an earlier click never carry into
     * the next one.
     */
    public List<String> componentList;
    public String selectedComponent;
    public AdManager adHelper;

    /**
     * Both this and launcherPrefs come from getDefaultSharedPreferences, one through the
     * application context and one through the activity, so they read the same default preferences.
     */
    public SharedPreferences adPrefs;

    /**
     * Passes the chosen alias as the launcher alias and the remaining names as alias names, along
     * with this activity as context and the app's own package name. It then calls
     * updateLauncherIcon on the built switcher; what actually changes on the device is decided
     * inside IconSwitcher.
     */
    public void selectNewComponent(String selectedComponent, List<String> componentList) {
        IconSwitcher.Builder builder = new IconSwitcher.Builder(this);
        builder.setLauncherAlias(selectedComponent);

        builder.setAliasNames(componentList);
        builder.setPackageName(getPackageName());
        builder.build().updateLauncherIcon();
    }

    /**
     * Hides all six ticks before showing the given one. When the argument is one of the six,
     * exactly one tick ends up visible. It is used both when restoring the saved choice and after
     * each click.
     */
    public void selectTickImage(ImageView tickImage) {
        iconTick0.setVisibility(View.GONE);
        iconTick1.setVisibility(View.GONE);
        iconTick2.setVisibility(View.GONE);
        iconTick3.setVisibility(View.GONE);
        iconTick4.setVisibility(View.GONE);
        iconTick5.setVisibility(View.GONE);
        tickImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_appicon);

        //ADs
        adPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        adHelper = new AdManager(getApplicationContext());

        RelativeLayout adContainer;
        adContainer = findViewById(R.id.ad_container);

        // The preference is compared against two spellings for each network. Any other value,
        // including the "blank" default when the key is missing, loads no ad. Since the two checks
        // want different values, at most one loader runs.
        if (adPrefs.getString("EditNative", "blank").equals("fb") || adPrefs.getString("EditNative", "blank").equals("Fb")) {

            adHelper.loadFBNativeAd(getApplicationContext(), TCChangeAppIconActivity.this, adContainer);

        }
        if (adPrefs.getString("EditNative", "blank").equals("admob") || adPrefs.getString("EditNative", "blank").equals("Admob")) {

            adHelper.loadSmallNativeAd(getApplicationContext(), TCChangeAppIconActivity.this, adContainer, false);

        }

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.activity_change_appicon);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line before is what makes getSupportActionBar return the
        // toolbar here rather than null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

        //Sensors setting
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Only the first accelerometer reported is kept. An empty list leaves hasSensor false and
        // sensor null.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensors.size() > 0) {
            hasSensor = true;
            sensor = sensors.get(0);
        } else {
            hasSensor = false;
        }

        //Sharedpref to maintain choice
        launcherPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = launcherPrefs.edit();

        //Icons layout click listener
        iconFrame0 = findViewById(R.id.flIcon0);
        iconFrame1 = findViewById(R.id.flIcon1);
        iconFrame2 = findViewById(R.id.flIcon2);
        iconFrame3 = findViewById(R.id.flIcon3);
        iconFrame4 = findViewById(R.id.flIcon4);
        iconFrame5 = findViewById(R.id.flIcon5);

        iconTick0 = findViewById(R.id.ivTick0);
        iconTick1 = findViewById(R.id.ivTick1);
        iconTick2 = findViewById(R.id.ivTick2);
        iconTick3 = findViewById(R.id.ivTick3);
        iconTick4 = findViewById(R.id.ivTick4);
        iconTick5 = findViewById(R.id.ivTick5);

        // With the default of 1, a missing key ticks the first icon. A stored value outside 1 to 6
        // matches no branch, so no tick is changed. Each branch repeats the lookup, but every
        // lookup reads the same stored int.
        if (launcherPrefs.getInt("isFirstLauncher", 1) == 1) {
            selectTickImage(iconTick0);
        } else if (launcherPrefs.getInt("isFirstLauncher", 1) == 2) {
            selectTickImage(iconTick1);
        } else if (launcherPrefs.getInt("isFirstLauncher", 1) == 3) {
            selectTickImage(iconTick2);
        } else if (launcherPrefs.getInt("isFirstLauncher", 1) == 4) {
            selectTickImage(iconTick3);
        } else if (launcherPrefs.getInt("isFirstLauncher", 1) == 5) {
            selectTickImage(iconTick4);
        } else if (launcherPrefs.getInt("isFirstLauncher", 1) == 6) {
            selectTickImage(iconTick5);
        }


        // Mirrors the stored choice into StorageUtils.mode before any click, using the same
        // default of 1, so both start with the same number. Each click handler then updates both.
        StorageUtils.mode=launcherPrefs.getInt("isFirstLauncher", 1);

        iconFrame0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler first sets the mode to its own number. It then builds each name as
                // pack_name plus a dot plus an icon string. For this frame, icon1 is chosen and
                // icon2 to icon6 are listed.
                StorageUtils.mode=1;
                componentList = new ArrayList<>();
                selectedComponent = getResources().getString(R.string.pack_name) + "." + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1);

                componentList.add(getResources().getString(R.string.pack_name) + "." + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                componentList.add(getResources().getString(R.string.pack_name) + "." + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));
                componentList.add(getResources().getString(R.string.pack_name) + "." + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                componentList.add(getResources().getString(R.string.pack_name) + "." + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                componentList.add(getResources().getString(R.string.pack_name) + "." + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));

                // The icon change runs before the tick and the saved choice. If it throws, neither
                // the tick nor the preference is updated, though the mode set at the top of the
                // handler already is.
                selectNewComponent(selectedComponent, componentList);
                selectTickImage(iconTick0);

                Toast.makeText(getApplicationContext(), "App Icon Changed. Please read 'Note'", Toast.LENGTH_LONG).show();

                // commit writes synchronously, so the stored number is saved before the handler
                // returns and the next onCreate restores it.
                prefsEditor.putInt("isFirstLauncher", 1);
                prefsEditor.commit();
            }


        });

        iconFrame1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These are the same steps as the first frame, with number 2. icon2 is chosen and
                // the list holds icon3, icon1, icon4, icon5 and icon6. The list order differs
                // between handlers, but each holds every alias except the chosen one.
                StorageUtils.mode=2;
                componentList = new ArrayList<>();
                selectedComponent = getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2);
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));

                selectNewComponent(selectedComponent, componentList);
                selectTickImage(iconTick1);

                Toast.makeText(getApplicationContext(), "App Icon Changed. Please read 'Note'", Toast.LENGTH_LONG).show();

                prefsEditor.putInt("isFirstLauncher", 2);
                prefsEditor.commit();
            }


        });

        iconFrame2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Number 3: icon3 is chosen, and the list holds icon1, icon2, icon4, icon5 and
                // icon6.
                StorageUtils.mode=3;
                componentList = new ArrayList<>();
                selectedComponent = getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3);
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));

                selectNewComponent(selectedComponent, componentList);
                selectTickImage(iconTick2);

                Toast.makeText(getApplicationContext(), "App Icon Changed. Please read 'Note'", Toast.LENGTH_LONG).show();

                prefsEditor.putInt("isFirstLauncher", 3);
                prefsEditor.commit();
            }


        });

        iconFrame3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Number 4: icon4 is chosen, and the list holds icon2, icon3, icon1, icon5 and
                // icon6.
                StorageUtils.mode=4;
                componentList = new ArrayList<>();
                selectedComponent = getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4);
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));

                selectNewComponent(selectedComponent, componentList);
                selectTickImage(iconTick3);

                Toast.makeText(getApplicationContext(), "App Icon Changed. Please read 'Note'", Toast.LENGTH_LONG).show();

                prefsEditor.putInt("isFirstLauncher", 4);
                prefsEditor.commit();
            }


        });

        iconFrame4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Number 5: icon5 is chosen, and the list holds icon3, icon1, icon4, icon2 and
                // icon6.
                StorageUtils.mode=5;
                componentList = new ArrayList<>();
                selectedComponent = getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5);
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));

                selectNewComponent(selectedComponent, componentList);
                selectTickImage(iconTick4);

                Toast.makeText(getApplicationContext(), "App Icon Changed. Please read 'Note'", Toast.LENGTH_LONG).show();

                prefsEditor.putInt("isFirstLauncher", 5);
                prefsEditor.commit();
            }


        });

        iconFrame5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Number 6: icon6 is chosen, and the list holds icon1, icon2, icon4, icon5 and
                // icon3.
                StorageUtils.mode=6;
                componentList = new ArrayList<>();
                selectedComponent = getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6);
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                componentList.add(getResources().getString(R.string.pack_name) + "."  + getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));

                selectNewComponent(selectedComponent, componentList);
                selectTickImage(iconTick5);

                Toast.makeText(getApplicationContext(), "App Icon Changed. Please read 'Note'", Toast.LENGTH_LONG).show();

                prefsEditor.putInt("isFirstLauncher", 6);
                prefsEditor.commit();
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes this screen. The call
        // still falls through to super for every item, including this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration needs both the face-down option turned on and an accelerometer found in
        // onCreate. The option is read again on each resume, so turning it off elsewhere stops
        // later registrations.
        if (AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor) {
            sensorManager.registerListener(sensorListener,
                    sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Guarded by the same two checks as onResume, so it only unregisters when both checks pass
        // at this moment.
        if (AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * Reads only the Z axis of the accelerometer. By Android's convention, that axis reads about
     * +9.8 m/s² when the device lies face up and about -9.8 when it lies face down.
     */
    public class ZAxisSensorListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float z = event.values[2];
            // Every reading is logged under the tag z_value, at the normal sensor rate, for as
            // long as the listener is registered.
            Log.i("z_value", "" + z);
            // Turning the device face down after it was face up opens the clock screen
            if (z >= 0) {
                // Any reading at zero or above arms the trigger.
                zAboveZero = true;
            } else if (z <= -8 && AppPrefs.isFaceDownEnabled(getApplicationContext())) {
                // The -8 bound sits short of full gravity, so a device lying only roughly flat
                // still counts, and the face-down option is checked again on each event. Readings
                // between -8 and 0 change nothing. For example, z = 9.7 arms the trigger, a
                // following -5 leaves it armed, and a following -9.5 fires it.
                if (zAboveZero) {
                    // Clearing the flag before launching means a device held face down fires only
                    // once until it is seen face up again.
                    zAboveZero = false;
                    Intent intent = new Intent(getApplicationContext(), TCClockActivity6.class);
                    // NEW_TASK together with CLEAR_TASK starts TCClockActivity6 in a task whose
                    // existing activities are cleared, and finish then ends this one as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
}
