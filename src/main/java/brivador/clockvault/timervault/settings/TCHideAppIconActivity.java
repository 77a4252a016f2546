/*
 * Lets the user hide or show the app's launcher icon and reach the app by other routes while it is
 * hidden. onCreate binds the views, sets the switch from the stored hide flag, loads the launcher
 * mode from preferences into the shared StorageUtils.mode, and shows a notice dialog until the
 * user acknowledges it. Toggling, by the row click or by the switch itself, writes the hide flag
 * through AppPrefs and enables or disables the one launcher component that the mode selects. While
 * the screen is resumed, an accelerometer listener can jump to the clock screen when the device is
 * turned face down. Two buttons open this app's system settings page or the dialer.
 */
package brivador.clockvault.timervault.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCClockActivity6;
import brivador.clockvault.timervault.TCHideIconPermissionActivity;

import app.ads.StorageUtils;
import app.support.AppPrefs;
import common.util.AppLockUtils;

import java.util.List;

/**
 * Every listener here reads or writes the same switch, status text and stored hide flag, so any
 * new path that changes one of them needs to update the other two as well.
 */
public class TCHideAppIconActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public SwitchCompat hideSwitch;
    public TextView statusText;
    public RelativeLayout switchLayout;
    /**
     * Static so that the static showWelcomeDialog can store the acknowledgement flag. onCreate
     * assigns it, so the dialog's Ok button depends on an instance having been created, and each
     * newer instance replaces the editor.
     */
    public static SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public RelativeLayout hintLayout;
    public ImageButton manageSpaceButton,dialButton;
    public SensorManager sensorManager;
    /**
     * A single listener instance is kept so that the object registered in onResume is the same one
     * unregistered in onStop.
     */
    public SensorEventListener sensorListener = new FlipListener();
    /**
     * Latch for the flip gesture. Any reading with z at or above zero sets it, and a face-down
     * launch clears it, so one flip opens the clock at most once. It starts false, so the device
     * must be seen face up at least once before a face-down reading counts.
     */
    public boolean wasUpright = false;
    /**
     * False when the device reports no accelerometer. onResume and onStop then skip registering
     * and unregistering, and sensor stays null.
     */
    public boolean hasSensor;
    public Sensor sensor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_app_icon);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The default preferences hold both "isFirstLauncher" and "hideinfoshow". The editor taken
        // from them is what the notice dialog later commits through.
        prefs = PreferenceManager.getDefaultSharedPreferences(TCHideAppIconActivity.this);
        prefsEditor = prefs.edit();
        toolbar.setTitle(R.string.activity_hideappicon);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);
        switchLayout = (RelativeLayout) findViewById(R.id.btn_hideicon_switch);
        hintLayout = (RelativeLayout) findViewById(R.id.lout_vaultdroid_hint_hideicon);
        hideSwitch = (SwitchCompat) findViewById(R.id.switch_hideicon);
        statusText = (TextView) findViewById(R.id.txt_hideicon);
        manageSpaceButton = (ImageButton) findViewById(R.id.btn_trynow_managespace);
        dialButton = (ImageButton) findViewById(R.id.btn_trynow_dialcode);

        // The blinking animation is started once here to draw attention to the hint row, and it
        // needs no further handling.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        hintLayout.startAnimation(animation);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Only the first accelerometer in the list is used. An empty list leaves sensor unset, and
        // hasSensor guards every later use of it.
        List<Sensor> sensorList =
                sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensorList.size() > 0) {
            hasSensor = true;
            sensor = sensorList.get(0);
        } else {
            hasSensor = false;
        }

        // The switch is set from the stored flag before its listener is attached a few lines
        // below. Because of that order, this setChecked does not run the hide or show logic or
        // touch any component.
        if (AppPrefs.isHideAppIconEnabled(getApplicationContext())) {
            hideSwitch.setChecked(true);
            statusText.setText("Enabled");
        } else {
            hideSwitch.setChecked(false);
            statusText.setText("Disabled");
        }

        // Both the switch and the row that contains it are wired. A row click calls setChecked,
        // which also fires this switch listener, so one row click runs the flag write and the
        // component change twice with the same values.
        hideSwitch.setOnCheckedChangeListener(new HideSwitchListener());
        switchLayout.setOnClickListener(new HideToggleClickListener());
        manageSpaceButton.setOnClickListener(new AppDetailsClickListener());
        dialButton.setOnClickListener(new DialClickListener());

        // The launcher mode defaults to 1 when "isFirstLauncher" was never stored. Every later
        // toggle reads StorageUtils.mode to choose which launcher component to change, so a value
        // outside 1 to 6 makes toggles change only the switch and the text.
        StorageUtils.mode = prefs.getInt("isFirstLauncher",1);

        // The notice appears on each open until its Ok button stores "hideinfoshow" as true.
        // Cancel and Accessibility close it without storing the flag, so it comes back next time.
        if(!prefs.getBoolean("hideinfoshow", false))
            showWelcomeDialog(TCHideAppIconActivity.this,prefsEditor);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // menu_hide supplies the info item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_hide,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item reopens the notice even after it was acknowledged, and the home arrow
        // finishes this activity. Both cases fall through to super, whose result is returned.
        switch (item.getItemId()) {
            case R.id.menu_hide_info:
                showWelcomeDialog(TCHideAppIconActivity.this,prefsEditor);
                break;
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // Turning the device face down after it was face up opens the clock screen
    public class FlipListener implements SensorEventListener {

        /**
         * Reads the z axis of acceleration, which is about +9.8 with the screen facing up and
         * about -9.8 face down. Example: with face-down enabled, readings of 9.6 then -9.5 set the
         * latch and then launch the clock once. A later -9.7 does nothing until a z of zero or
         * more is seen again. Readings between -8 and 0 change nothing, and when face-down is
         * disabled, negative readings are ignored.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            float z;

                // values[2] is the z component of an accelerometer event. Each reading is logged
                // under the "z_value" tag.
                z = event.values[2];
                Log.i("z_value", "" + z);

            // Any non-negative reading re-arms the gesture, even a device lying almost on its
            // edge.
            if (z >= 0) {

                wasUpright = true;

            } else if (z <= -8 && AppPrefs.isFaceDownEnabled(getApplicationContext())) {
                // The latch is cleared before the activity starts, so face-down readings that keep
                // arriving before finish takes effect do not launch the clock again.
                if (wasUpright) {
                    wasUpright = false;

                    Intent intent = new Intent(getApplicationContext(),
                            TCClockActivity6.class);
                    // NEW_TASK together with CLEAR_TASK starts the clock screen in a fresh task
                    // and removes this settings screen and anything under it. finish then ends
                    // this instance as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                }

            }

        }

        /**
         * Accuracy changes play no part in the gesture, so they are ignored.
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    }


    // Hiding the icon disables the active launcher alias, showing it enables the alias again
    public class HideToggleClickListener implements View.OnClickListener {
        /**
         * The row works as a toggle keyed on the switch's current state. Checked means the icon is
         * hidden now, so the click shows it; unchecked means the click hides it. Each working
         * branch sets the switch first, and that also runs HideSwitchListener.
         */
        @Override
        public void onClick(View view) {
            if (hideSwitch.isChecked()) {
                hideSwitch.setChecked(false);
                statusText.setText("Disabled");
                // The mode picks one of six component names, each built from the package name, a
                // dot and the matching call_MainLauncher_iconN string. Only that one component is
                // changed, so each mode expects its own component to be the launcher entry in use.
                int launcherMode = StorageUtils.mode;
                PackageManager p = null;
                ComponentName cn = null;
                // Each branch clears the hide flag and re-enables its own launcher component.
                // DONT_KILL_APP keeps the process running through the change. With mode 3, for
                // example, only the icon3 component is enabled and the other five keep their
                // state. A mode outside 1 to 6 leaves the flag and components untouched, although
                // the switch and text already read Disabled.
                if(launcherMode ==1){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                } else if(launcherMode ==2){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                } else if(launcherMode ==3){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                }  else if(launcherMode ==4){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                } else if(launcherMode ==5){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                } else if(launcherMode ==6){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                }


            } else {
                // Before M, hiding happens at once. The switch and text turn on, then the flag is
                // set and the selected launcher component is disabled, which removes its entry
                // from the launcher.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    // Setting the switch here fires HideSwitchListener, which performs the same
                    // flag write and disable before the branch below repeats them.
                    hideSwitch.setChecked(true);
                    statusText.setText("Enabled");
                    int launcherMode = StorageUtils.mode;
                    PackageManager p = null;
                    ComponentName cn = null;
                    // With mode 1, for example, only the component named by
                    // call_MainLauncher_icon1 is disabled, and icon2 to icon6 are left as they
                    // are.
                    if(launcherMode ==1){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    } else if(launcherMode ==2){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    } else if(launcherMode ==3){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    }  else if(launcherMode ==4){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    } else if(launcherMode ==5){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    } else if(launcherMode ==6){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    }


                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Intent intent = new Intent(TCHideAppIconActivity.this, TCHideIconPermissionActivity.class);
                        startActivity(intent);

                    } else {
                        // On M and later, the same steps run as before M: the switch and text come
                        // first, then the flag and the component for modes 1 to 6.
                        hideSwitch.setChecked(true);
                        statusText.setText("Enabled");
                        int launcherMode = StorageUtils.mode;
                        PackageManager p = null;
                        ComponentName cn = null;
                        // Mode N disables only the component named by call_MainLauncher_iconN. The
                        // hide flag is set in the same branch, so the stored flag and the
                        // component change together.
                        if(launcherMode ==1){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        } else if(launcherMode ==2){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        } else if(launcherMode ==3){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        }  else if(launcherMode ==4){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        } else if(launcherMode ==5){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        } else if(launcherMode ==6){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        }


                    }
                }
            }

        }
    }


    /**
     * Builds a notice that cannot be cancelled, starting from app_hide_note and adding lines that
     * depend on the device state, and offers up to three buttons. The method is static so other
     * screens can call it too. Its Ok handler writes through the static prefsEditor field, so some
     * TCHideAppIconActivity must have run onCreate first.
     */
    public static void showWelcomeDialog(final Activity activity,final  SharedPreferences.Editor prefsEditor) {
        // The dialog is only created here, so the title, message and buttons can be set first.
        // show is called at the end inside a try.
        final AlertDialog dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        dialog.setTitle("Welcome! Read carefully.");

        dialog.setIcon(R.drawable.warning_icon);

        String message =activity.getResources().getString(R.string.app_hide_note);

        // Accessibility is checked once, and that single result decides both the extra sentence
        // and whether the Accessibility button is added, so the text and the button always match.
        boolean accessibilityEnabled = AppLockUtils.isAccessibilityEnabled(activity.getApplicationContext());

        if(!accessibilityEnabled)
            message = message + "Click on accessibilty button to allow it.";

        // On devices that AppPrefs marks as needing auto-start permission, a second numbered
        // paragraph naming Build.MANUFACTURER is added after a blank line. The line breaks use the
        // platform line separator.
        if (AppPrefs.isAutostartManufacturer())
            message = message + System.getProperty("line.separator") + System.getProperty("line.separator") + "2. " + "your " + Build.MANUFACTURER + " " + "Device also need auto start permission for hide app icon otherwise unhide app icon functionality not work properly." + "it allow from app setting." ;

        // This closing line is always appended, so the message ends with it whichever extras came
        // before.
        message = message + System.getProperty("line.separator") + System.getProperty("line.separator") + " IF YOU ALLOW ABOVE PERMISSION THEN IGNORE IT.";

        dialog.setMessage(message);

        // The back key and taps outside the dialog cannot close it. Only a button can, so the user
        // has to choose Cancel, Ok or Accessibility.
        dialog.setCancelable(false);

        if(!accessibilityEnabled) {
            // Shown only while the accessibility service is off. It opens the system accessibility
            // settings, shows a toast telling the user to tap this app's name, and then dismisses
            // the dialog without storing the acknowledgement flag.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Accessibility", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent=new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    activity.startActivity(intent);
                    Toast.makeText(activity.getApplicationContext(),"Tap on "+activity.getResources().getString(R.string.app_name),Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
        }

        // Cancel only dismisses, so the notice appears again the next time this screen opens.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();

            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok Got it", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                // Writes through the static editor that onCreate assigned, not through the method
                // parameter.
                TCHideAppIconActivity.prefsEditor.putBoolean("hideinfoshow",true);

                // commit writes synchronously before the dialog closes, so the next onCreate
                // already sees "hideinfoshow" as true and skips the notice.
                TCHideAppIconActivity.prefsEditor.commit();

                dialog.dismiss();


            }
        });


        // If show throws, the clock screen is started instead and a toast is shown. Any failure
        // inside that fallback is swallowed, so the method never throws from here.
        try {
            dialog.show();
        } catch (Exception ignored) {

            try {
                Intent intent = new Intent(activity, TCClockActivity6.class);
                // setFlags replaces any earlier flags with NEW_TASK, and CLEAR_TOP is then added.
                // An existing clock screen in the task is reused, and the activities above it are
                // removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                Toast.makeText(activity,"Unexpected Exit occured",Toast.LENGTH_LONG).show();
            }catch (Exception ex){

            }


        }
    }


    /**
     * Runs on each checked change after onCreate attaches it, including changes made by setChecked
     * in HideToggleClickListener. Unchecking clears the flag and re-enables the mode's launcher
     * component; checking sets the flag and disables it. Unlike the row listener, it never sets
     * the switch, because the switch already holds the new state.
     */
    public class HideSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                statusText.setText("Disabled");
                // The lookup is the same as in the row listener: for mode N the component is the
                // package name plus "." plus call_MainLauncher_iconN. A mode outside 1 to 6
                // changes only the status text.
                int launcherMode = StorageUtils.mode;
                PackageManager p = null;
                ComponentName cn = null;
                // With mode 2, for example, only the icon2 component returns to ENABLED and the
                // hide flag becomes false. The components for the other modes keep their current
                // state.
                if(launcherMode ==1){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                } else if(launcherMode ==2){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                } else if(launcherMode ==3){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                }  else if(launcherMode ==4){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                } else if(launcherMode ==5){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                } else if(launcherMode ==6){
                    AppPrefs.setHideAppIconEnabled(getApplicationContext(), false);
                    p = getPackageManager();
                    cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                            getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));
                    p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                }

            } else {

                // Before M, checking the switch hides the icon at once: the flag is set and the
                // selected component is disabled.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    statusText.setText("Enabled");
                    int launcherMode = StorageUtils.mode;
                    PackageManager p = null;
                    ComponentName cn = null;
                    // Mode N disables only the call_MainLauncher_iconN component, and the flag
                    // write precedes it in each branch.
                    if(launcherMode ==1){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    } else if(launcherMode ==2){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    } else if(launcherMode ==3){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    }  else if(launcherMode ==4){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    } else if(launcherMode ==5){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    } else if(launcherMode ==6){
                        AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                        p = getPackageManager();
                        cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));
                        p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    }

                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Intent intent = new Intent(TCHideAppIconActivity.this, TCHideIconPermissionActivity.class);
                        startActivity(intent);

                    } else {
                        // On M and later, the same flag write and component disable follow the
                        // status text, just as before M.
                        statusText.setText("Enabled");
                        int launcherMode = StorageUtils.mode;
                        PackageManager p = null;
                        ComponentName cn = null;
                        if(launcherMode ==1){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        } else if(launcherMode ==2){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        } else if(launcherMode ==3){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        }  else if(launcherMode ==4){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        } else if(launcherMode ==5){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        } else if(launcherMode ==6){
                            AppPrefs.setHideAppIconEnabled(getApplicationContext(), true);
                            p = getPackageManager();
                            cn = new ComponentName(TCHideAppIconActivity.this, getPackageName()+"."+
                                    getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6));
                            p.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        }

                    }
                }
            }
        }
    }

    /**
     * Opens the system details screen for this package. The Uri uses the "package" scheme with the
     * package name as its scheme-specific part, which is how ACTION_APPLICATION_DETAILS_SETTINGS
     * identifies the app.
     */
    public class AppDetailsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    public class DialClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The dialer opens only while the stored hide flag is true; otherwise a toast asks the
            // user to enable hiding first. ACTION_DIAL without data opens the dialer with no
            // number filled in.
            if(AppPrefs.isHideAppIconEnabled(getApplicationContext())){
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                startActivity(dialIntent);
            }else {
                Toast.makeText(TCHideAppIconActivity.this,"Please Enable Hide App Icon Functionality!", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only when face-down is enabled and an accelerometer was
        // found. SENSOR_DELAY_NORMAL is enough to track a flip. The listener also checks the
        // face-down setting on each reading.
        if(AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor)
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop rather than onPause keeps the gesture active while the screen is
        // still partly visible. The same condition as in onResume decides whether unregistering
        // happens.
        if (AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor)
            sensorManager.unregisterListener(sensorListener);
    }

}
