/*
 * Runs the uninstall-protection settings screen: it shows an ad chosen by a stored preference,
 * turns this app's device-admin registration on or off, and has the same face-down shortcut to the
 * clock screen. The switch and the row around it both toggle protection. Turning it on goes
 * through a non-cancelable instruction dialog and then the system add-device-admin screen;
 * onActivityResult then reads the real admin state back into the switch and label. Turning it off
 * removes the admin at once. The accelerometer listener is registered in onResume and removed in
 * onStop, and it shares the faceUp flag with the activity.
 */
package brivador.clockvault.timervault.settings;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdManager;
import app.support.AppPrefs;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCClockActivity6;
import brivador.clockvault.timervault.receiver.MyDevicePolicyReceiver;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class TCUninstallProtectionActivity extends AppCompatActivity {

    public Toolbar toolbar;

    public DevicePolicyManager devicePolicyManager;
    /**
     * Names MyDevicePolicyReceiver as the admin component; every isAdminActive, add and remove
     * call uses this same value.
     */
    public ComponentName adminComponent;
    public SwitchCompat protectionSwitch;
    public TextView statusText;

    public RelativeLayout switchContainer;

    public SharedPreferences preferences;
    public AdManager adManager;

    public SensorManager sensorManager;
    public Sensor sensor;
    public boolean sensorAvailable;
    public SensorEventListener sensorListener = new ZAxisSensorListener();
    /**
     * Armed by any reading with z >= 0 and consumed by a face-down reading; it starts false, so a
     * face-up reading must come first.
     */
    public boolean faceUp =  false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_protection);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        adManager = new AdManager(getApplicationContext());

        // The native ad type comes from the "ShareNative" string. "fb" or "Fb" loads the FB native
        // ad, and "admob" or "Admob" loads the small native ad. Any other value, including the
        // "blank" default, loads no native ad. The interstitial is loaded in every case.
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        //load ad
        if (preferences.getString("ShareNative", "blank").equals("fb") || preferences.getString(
                "ShareNative", "blank").equals("Fb")) {
            adManager.loadFBNativeAd(getApplicationContext(), this, adContainer);
        } else if (preferences.getString("ShareNative", "blank").equals("admob") || preferences.getString(
                "ShareNative", "blank").equals("Admob")) {
            adManager.loadSmallNativeAd(getApplicationContext(), this, adContainer, false);
        }
        adManager.loadFBInterstitial(getApplicationContext(), this); // load Interstitial Ad

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.activity_uninstall_protection);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Only the first accelerometer is used; with none, sensor stays null and sensorAvailable
        // false.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensorList.size() > 0) {
            sensorAvailable = true;
            sensor = sensorList.get(0);
        } else {
            sensorAvailable = false;
        }


        switchContainer = (RelativeLayout) findViewById(R.id.btn_uninstall_protection_switch);
        protectionSwitch = (SwitchCompat) findViewById(R.id.switch_uninstall_protection);
        statusText = (TextView) findViewById(R.id.txt_uninstall_protection);

        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, MyDevicePolicyReceiver.class);

        // The switch state is set before its listener is attached, so this setChecked call cannot
        // open the instruction dialog.
        if (isAdminActive()) {
            protectionSwitch.setChecked(true);
            statusText.setText("Enabled");
        } else {
            protectionSwitch.setChecked(false);
            statusText.setText("Disabled");
        }

        protectionSwitch.setOnCheckedChangeListener(new AdminCheckedChangeListener());
        switchContainer.setOnClickListener(new AdminToggleClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow acts the same as the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The request and result codes are ignored. The admin state is asked for again from
     * DevicePolicyManager, so the switch and label follow whether the user actually accepted on
     * the system screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isAdminActive()) {
            protectionSwitch.setChecked(true);
            statusText.setText("Enabled");
        } else {
            protectionSwitch.setChecked(false);
            statusText.setText("Disabled");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only when the preference is on and an accelerometer exists; onStop removes it
        // under the same condition.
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

    /**
     * Asks the system each time rather than caching, so callers always get the current
     * registration state.
     */
    public final boolean isAdminActive() {
        return devicePolicyManager.isAdminActive(adminComponent);
    }

    /**
     * Runs for every change of the switch's checked state, including changes made by setChecked
     * calls elsewhere in this activity.
     */
    public class AdminCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {

                MaterialStyledDialog.Builder dialog = new MaterialStyledDialog.Builder(TCUninstallProtectionActivity.this);
                dialog.setTitle("Instruction");
                // Not cancelable, so the user must press one of the two buttons, and each of them
                // settles the switch state.
                dialog.setCancelable(Boolean.FALSE);
                dialog.withDialogAnimation(Boolean.TRUE);
                dialog.setDescription(getResources().getString(R.string.device_admin_description));
                dialog.setPositiveText("I Know");
                dialog.setNegativeText("Cancel");
                dialog.setStyle(Style.HEADER_WITH_TITLE);
                dialog.setHeaderColor(R.color.colorAccent);
                dialog.onPositive(new EnableAdminCheckAction());
                dialog.onNegative(new CancelAdminCheckAction());
                dialog.show();

            } else {
                // The switch is already unchecked here, so only the admin registration and the
                // label need updating.
                devicePolicyManager.removeActiveAdmin(adminComponent);
                statusText.setText("Disabled");

            }
        }

        /**
         * Sends the user to the system add-device-admin screen with this component and an
         * explanation. The outcome returns through onActivityResult with request code 1.
         */
        public class EnableAdminCheckAction implements MaterialDialog.SingleButtonCallback {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {

                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        getString(R.string.device_admin_description));
                // The switch stays checked until onActivityResult reads the real admin state.
                startActivityForResult(intent, 1);
                dialog.dismiss();
                dialog.cancel();
            }
        }

        public class CancelAdminCheckAction implements MaterialDialog.SingleButtonCallback {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                // Unchecking the switch here sends a second checked-change event with false, which
                // runs the removal branch and sets the label to "Disabled".
                protectionSwitch.setChecked(false);
                dialog.dismiss();
                dialog.cancel();
            }
        }
    }

    /**
     * Decides on the switch's current checked state rather than on the admin state reported by the
     * system.
     */
    public class AdminToggleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (protectionSwitch.isChecked()) {
                devicePolicyManager.removeActiveAdmin(adminComponent);
                // This change of checked state also reaches AdminCheckedChangeListener, whose
                // false branch removes the admin again and sets the same label.
                protectionSwitch.setChecked(false);
                statusText.setText("Disabled");

            } else {
                // The switch stays unchecked while this dialog is open, unlike the path that
                // starts from the switch itself.
                MaterialStyledDialog.Builder dialog = new MaterialStyledDialog.Builder(TCUninstallProtectionActivity.this);
                dialog.setTitle("Instruction");
                dialog.setCancelable(Boolean.FALSE);
                dialog.setDescription(getResources().getString(R.string.device_admin_description));
                dialog.setPositiveText("I Know");
                dialog.setNegativeText("Cancel");
                dialog.setStyle(Style.HEADER_WITH_TITLE);
                dialog.withDialogAnimation(Boolean.TRUE);
                dialog.setHeaderColor(R.color.colorAccent);
                dialog.onPositive(new EnableAdminDialogAction());
                dialog.onNegative(new CancelAdminDialogAction());
                dialog.show();
            }
        }

        /**
         * Starts the same system add-device-admin request as EnableAdminCheckAction; the result
         * again arrives in onActivityResult.
         */
        public class EnableAdminDialogAction implements MaterialDialog.SingleButtonCallback {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {

                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        getString(R.string.device_admin_description));
                startActivityForResult(intent, 1);
                dialog.dismiss();
                dialog.cancel();
            }
        }

        public class CancelAdminDialogAction implements MaterialDialog.SingleButtonCallback {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                // On this path the switch is already unchecked, so setChecked(false) changes
                // nothing and fires no checked-change event.
                protectionSwitch.setChecked(false);
                dialog.dismiss();
                dialog.cancel();
            }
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


            // Same rule as before: z >= 0 arms faceUp. A reading of -8 or lower fires only while
            // the preference is on. Values between 0 and -8 leave faceUp unchanged.
            float zValue = event.values[2];
            Log.i("z_value",zValue+"");
            if (zValue >= 0) {
                faceUp = true;
            } else if (zValue <= -8 && (AppPrefs.isFaceDownEnabled(getApplicationContext()) == true)) {
                if(faceUp == true){
                    // Reset before the launch, so repeated face-down readings start the clock
                    // screen only once.
                    faceUp = false;
                    Intent i = new Intent(getApplicationContext(), TCClockActivity6.class);
                    // Starts the clock activity as the root of a new task with the old back stack
                    // cleared; finish() then closes this screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }
        }
    }
}
