/*
 * Settings screen for the app lock. onCreate reads the default SharedPreferences to fill the
 * labels, switches and visible rows. Each switch listener commits its own key through one shared
 * editor, and tapping a row flips its switch so the same listener runs. The freeze dialog
 * schedules or cancels an alarm and sends an enable or disable broadcast. Lock-type changes go
 * through child activities whose results onActivityResult handles by request code. A face-down
 * accelerometer listener is registered in onResume and removed in onStop, where a delayed timer
 * also closes the vault screens.
 */
package cydebex.applock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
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
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.ads.AppLockHelper;
import app.support.AppPrefs;

import brivador.applock.lockpattern.TCLockPatternActivity;
import brivador.clockvault.timervault.AlarmReciever;
import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCClockActivity6;
import brivador.clockvault.timervault.TCCoverActivity;
import brivador.clockvault.timervault.TCHomeActivity;
import brivador.clockvault.timervault.TCSettingsActivity;
import brivador.clockvault.timervault.TCSoundListActivity;

import common.util.AppLockUtils;
import common.util.LockedPackageStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rows routed through the switch in onClick use this activity as their listener; the other rows
 * and the switches use the inner listener classes below.
 */
public class TCApplockSettingActivity extends Activity implements View.OnClickListener {
    /**
     * Read in onCreate and by listeners after they write; every write through editor is followed
     * by commit, so later reads through prefs see the new value.
     */
    public SharedPreferences prefs;
    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * hasSensor is set once in onCreate. accessibilityEnabled is refreshed in onCreate and again
     * in every onStart. awaitingAccessibility is set just before the accessibility settings screen
     * is opened, is cleared in onStart, and stops the onStop timer from closing screens meanwhile.
     */
    public boolean hasSensor, accessibilityEnabled, awaitingAccessibility;
    public TextView freezeTimeText, immediatelyText, fakeCoverBadge, accessibilityText, lockTypeText;
    /**
     * A single editor created in onCreate and shared by every listener and dialog callback in this
     * class.
     */
    public SharedPreferences.Editor editor;
    public SwitchCompat uninstallSwitch, soundSwitch, vibSwitch, stealthSwitch, lockNewSwitch;
    public TelephonyManager telephonyManager;
    public PowerManager powerManager;
    public View soundListView;
    public View patternLayout;
    public View passcodeLayout;
    public SensorEventListener sensorListener = new FaceDownSensorListener();
    /**
     * Arms the face-down trigger: it is set by any reading with z at or above zero and cleared
     * when the trigger fires, so one flip starts the clock screen at most once.
     */
    public boolean wasFaceUp = false;
    /**
     * Static reference set in onCreate; the onStop timer uses it to query the foreground package,
     * the lock-type dialog receives it, and the failed-change toast uses it as its context.
     */
    public static TCApplockSettingActivity instance;
    /**
     * Request code for verifying the current pattern before a new one is drawn; the other request
     * codes used here (121, 987, 654) are literals.
     */
    public int verifyRequestCode = 998;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_applock_setting);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        instance = this;
        this.powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        this.telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        this.editor = this.prefs.edit();
        lockTypeText = findViewById(R.id.textView6);
        // Read once here to pick the label and which of the two layouts is shown; onActivityResult
        // updates these same three views when the lock type changes.
        boolean pattern = this.prefs.getBoolean("isPattern", false);
        lockTypeText.setText(pattern ? "Pattern" : "Passcode");
        findViewById(R.id.rl_changePassword).setOnClickListener(this);
        findViewById(R.id.rl_LockType).setOnClickListener(this);
        patternLayout = findViewById(R.id.llPattern);
        passcodeLayout = findViewById(R.id.llPasscode);
        patternLayout.setVisibility(pattern ? View.VISIBLE : View.GONE);
        passcodeLayout.setVisibility(pattern ? View.GONE : View.VISIBLE);
        findViewById(R.id.rl_changePattern).setOnClickListener(this);
        findViewById(R.id.rl_lock_themes).setOnClickListener(this);
        soundListView = findViewById(R.id.rl_soundlist);
        // Default true matches the defaults used for soundSwitch and in SoundCheckListener, so the
        // sound list row is shown unless sound was explicitly turned off.
        if (this.prefs.getBoolean("sound_flag_app", true)) {
            soundListView.setVisibility(View.VISIBLE);
        } else {
            soundListView.setVisibility(View.GONE);
        }
        soundListView.setOnClickListener(this);
        this.accessibilityEnabled = AppLockUtils.isAccessibilityEnabled(getApplicationContext());
        findViewById(R.id.rl_fakecover).setOnClickListener(this);
        findViewById(R.id.rlAccess).setOnClickListener(this);
        findViewById(R.id.rlLockNew).setOnClickListener(this);
        this.freezeTimeText = (TextView) findViewById(R.id.tvFreezeTime);
        this.immediatelyText = (TextView) findViewById(R.id.tvImmediately);
        this.accessibilityText = (TextView) findViewById(R.id.tvAccessibility);
        // The same label is refreshed in onStart, after a possible visit to the system settings.
        this.accessibilityText.setText(this.accessibilityEnabled ? "Enabled" : "Turn on Accessibility Service");
        this.fakeCoverBadge = (TextView) findViewById(R.id.tvNewFakeCover);
        // The badge stays visible until the fake cover row is opened once; onClick then stores
        // false under the same key.
        this.fakeCoverBadge.setVisibility(this.prefs.getBoolean("tvNewFakeCover", true) ? View.VISIBLE : View.GONE);
        this.prefs.getBoolean("tvNewIntruder", true);
        // frozenTime is the formatted string written by freezeUntil; when not frozen the label
        // keeps its layout text.
        if (this.prefs.getBoolean("isFrozen", false)) {
            this.freezeTimeText.setText("Disabled until "
                    + this.prefs.getString("frozenTime", ""));
        }
        // showRelockDialog writes the same key and sets this label to the same two strings.
        this.immediatelyText.setText(this.prefs.getBoolean("immediately", true) ? "Immediately" : "After screen turns off");
        this.soundSwitch = (SwitchCompat) findViewById(R.id.sound_btn);
        this.vibSwitch = (SwitchCompat) findViewById(R.id.vib_btn);
        this.stealthSwitch = (SwitchCompat) findViewById(R.id.stealth_btn);
        // Initial states are set before the listeners are attached, so filling in the switches
        // does not run the listeners or commit anything.
        this.stealthSwitch.setChecked(this.prefs.getBoolean("stealthMode", false));
        this.soundSwitch.setChecked(this.prefs.getBoolean("sound_flag_app", true));
        this.vibSwitch.setChecked(this.prefs.getBoolean("vib_flag_app", false));
        this.soundSwitch.setOnCheckedChangeListener(new SoundCheckListener());
        this.vibSwitch.setOnCheckedChangeListener(new VibCheckListener());
        this.stealthSwitch.setOnCheckedChangeListener(new StealthCheckListener());
        findViewById(R.id.rlBack).setOnClickListener(new BackClickListener());
        findViewById(R.id.rl_stealth).setOnClickListener(new StealthRowClickListener());
        findViewById(R.id.rlSound).setOnClickListener(new SoundRowClickListener());
        findViewById(R.id.rlVib).setOnClickListener(new VibRowClickListener());
        // As above, both switches get their stored state before their listeners are attached.
        this.uninstallSwitch = (SwitchCompat) findViewById(R.id.uninstall_btn);
        this.uninstallSwitch.setChecked(this.prefs.getBoolean("uninstallProtection", false));
        this.lockNewSwitch = (SwitchCompat) findViewById(R.id.lock_new_btn);
        this.lockNewSwitch.setChecked(this.prefs.getBoolean("instaLock", false));
        this.lockNewSwitch.setOnCheckedChangeListener(new InstaLockListener());
        this.uninstallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The protection is stored only when a lock has been set under isSetLock;
                // otherwise the switch is forced back off below.
                if (TCApplockSettingActivity.this.prefs.getBoolean("isSetLock", false)) {
                    TCApplockSettingActivity.this.editor.putBoolean("uninstallProtection", isChecked);
                    TCApplockSettingActivity.this.editor.commit();
                    // The package installer is locked to guard against uninstalling
                    String installerPackage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? "com.google.android.packageinstaller" : "com.android.packageinstaller";
                    // The choice is kept in the package store as 1 or 0, then applied to whichever
                    // in-memory list a running service exposes.
                    new LockedPackageStore(TCApplockSettingActivity.this.getApplicationContext()).updatePackage(installerPackage, isChecked ? 1 : 0);
                    // Prefers the static list of TCMyAppLockService and falls back to the one in
                    // WindowChangeDetectingService; if both are null, only the persistent store is
                    // updated.
                    ArrayList<String> lockedPackages = TCMyAppLockService.lockedPackages;
                    if (isChecked) {
                        if (lockedPackages == null) {
                            lockedPackages = WindowChangeDetectingService.lockedPackages;
                            if (lockedPackages == null) {
                                return;
                            }
                        }
                        // ArrayList.add appends without checking for an existing entry, and remove
                        // below drops only the first matching one.
                        lockedPackages.add(installerPackage);
                        return;
                    }
                    if (lockedPackages == null) {
                        lockedPackages = WindowChangeDetectingService.lockedPackages;
                        if (lockedPackages == null) {
                            return;
                        }
                    }
                    lockedPackages.remove(installerPackage);
                    return;
                }
                // The switch goes back off; unchecking it runs this listener again for the toast
                if (isChecked) {
                    compoundButton.setChecked(false);
                    return;
                }
                Toast.makeText(TCApplockSettingActivity.this, "Set Pattern or Passcode", Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.rlFreeze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFreezeDurationDialog();
            }
        });
        findViewById(R.id.rlRelock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRelockDialog();
            }
        });
        findViewById(R.id.rlUninstallProtection).setOnClickListener(this);
        // Used both to find the accelerometer here and to register and unregister the face-down
        // listener.
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Only the first accelerometer found is used. If none exist, hasSensor stays false and
        // the face-down listener is never registered.
        List<Sensor> sensorList = this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensorList.size() > 0) {
            this.hasSensor = true;
            this.sensor = sensorList.get(0);
        } else {
            this.hasSensor = false;
        }
    }

    /**
     * Positive button of showAccessibilityDialog. The flag is set before leaving, so the onStop
     * timer leaves the screens open and onStart knows the user is coming back from settings.
     */
    public class EnableAccessibilityListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            awaitingAccessibility = true;
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            Toast.makeText(getApplicationContext(), "Tap on " + getResources().getString(R.string.app_name), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancelling only closes the dialog; no flag or preference changes.
     */
    public class AccessibilityCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * Shown from the rlAccess row when the service is off; showAccessibilityExitDialog covers the
     * case where it is on.
     */
    public final void showAccessibilityDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("BIND ACCESSIBILITY SERVICE");
        builder.setMessage(getResources().getString(R.string.ACCESSIBILITY));
        builder.setPositiveButton("Enable", new EnableAccessibilityListener());
        builder.setOnCancelListener(new AccessibilityCancelListener());
        builder.create().show();
    }

    /**
     * Exit button of showAccessibilityExitDialog; it follows the same flag-then-settings flow as
     * EnableAccessibilityListener and then closes the dialog it was given.
     */
    public class EnableAccessibilityDialogListener implements View.OnClickListener {
        public final Dialog dialog;

        public EnableAccessibilityDialogListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            awaitingAccessibility = true;
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            Toast.makeText(getApplicationContext(), "Turn on " + getResources().getString(R.string.app_name), Toast.LENGTH_LONG).show();
            this.dialog.dismiss();
        }
    }

    /**
     * Cancel button of the exit dialog; it only closes the dialog it was given.
     */
    public class DismissDialogListener implements View.OnClickListener {
        public final Dialog dialog;

        public DismissDialogListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.dismiss();
        }
    }

    /**
     * Shown from the rlAccess row when the service is on; it uses a custom layout instead of an
     * AlertDialog.
     */
    public final void showAccessibilityExitDialog() {

        Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.accessibility_exit_dialog, null);
        dialog.setContentView(layout);

        TextView dialogText = (TextView) layout.findViewById(R.id.tv_dialogText);
        // dpToPx turns 10 dp into pixels, and COMPLEX_UNIT_PX applies that pixel value as is, so
        // the text ends up 10 dp tall on any screen density.
        dialogText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppLockUtils.dpToPx(10.0f, getApplicationContext()));
        dialogText.setText("Disable accessibily service for app lock?");
        layout.findViewById(R.id.rlExit).setOnClickListener(new EnableAccessibilityDialogListener(dialog));
        layout.findViewById(R.id.rlCancel).setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }

    /**
     * which indexes both the item labels and durationsMillis of showFreezeDurationDialog, so the
     * two arrays must stay in the same order.
     */
    public class FreezeDurationListener implements DialogInterface.OnClickListener {
        public final long[] durationsMillis;


        public FreezeDurationListener(long[] durationsMillis) {
            this.durationsMillis = durationsMillis;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent;
            if (which == 0) {
                // Built with the same request code 1 and target as in freezeUntil, so it matches
                // the pending alarm; with FLAG_UPDATE_CURRENT the existing PendingIntent is
                // returned and then cancelled both on its own and in AlarmManager.
                PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent(getApplicationContext(), AlarmReciever.class), PendingIntent.FLAG_UPDATE_CURRENT);
                broadcast.cancel();
                ((AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE)).cancel(broadcast);

                freezeTimeText.setText("App Lock Enabled");
                editor.putBoolean("startApplock", true);
                editor.putBoolean("isFrozen", false);
                editor.commit();

                // With accessibility on, the method returns here without starting the service or
                // broadcasting; only the accessibility-off case starts TCMyAppLockService and
                // sends the enabled broadcast.
                if (!accessibilityEnabled) {
                    startService(new Intent(getApplicationContext(), TCMyAppLockService.class));
                    intent = new Intent(AppLockUtils.ACTION_APPLOCK_ENABLED);
                } else {
                    return;
                }
            } else {
                // For example, which 1 gives now plus 3600000 ms, one hour; which 5 gives now plus
                // 43200000 ms, twelve hours.
                freezeUntil(System.currentTimeMillis() + durationsMillis[which]);
                editor.putBoolean("startApplock", false);
                editor.putBoolean("isFrozen", true);
                editor.commit();
                intent = new Intent(AppLockUtils.ACTION_APPLOCK_DISABLED);
            }
            // Reached for every freeze choice, and for the enable choice only when accessibility
            // is off.
            sendBroadcast(intent);

        }
    }



    /**
     * TargetApi only silences the lint warning about the Material theme; the runtime check below
     * picks the builder.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void showFreezeDurationDialog() {
        CharSequence[] items = new CharSequence[]{"Enable App Lock", "Disable for 1 hour", "Disable for 3 hour", "Disable for 6 hour", "Disable for 9 hour", "Disable for 12 hour"};
        // Entry 0 is never used as a duration, because the listener handles which 0 before
        // indexing this array.
        final long[] durationsMillis = new long[]{0, 3600000, 10800000, 21600000, 32400000, 43200000};
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Set Time");
        builder.setItems(items, new FreezeDurationListener(durationsMillis));
        builder.create().show();
    }

    /**
     * Relock timing choice; the listener only stores the flag and updates the label.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void showRelockDialog() {
        CharSequence[] items = new CharSequence[]{"Immediately", "After screen turns off"};
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Re-Lock App");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // With two items which is only 0 or 1; the commit below runs in either case.
                if (which == 0) {

                    editor.putBoolean("immediately", true);
                    immediatelyText.setText("Immediately");
                } else if (which == 1) {

                    editor.putBoolean("immediately", false);
                    immediatelyText.setText("After screen turns off");
                }
                editor.commit();
            }
        });
        builder.create().show();
    }

    /**
     * Reads the same key onCreate uses to choose the label and the visible layout.
     */
    public boolean isPatternMode() {
        return this.prefs.getBoolean("isPattern", false);
    }

    @Override
    public void onResume() {
        // Registration happens only when face-down is enabled and a sensor exists.
        if (AppPrefs.isFaceDownEnabled(getApplicationContext()) && this.hasSensor) {
            // Paired with the unregister in onStop, which checks the same two conditions.
            this.sensorManager.registerListener(this.sensorListener, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Sets the exit animation to R.anim.exit with no enter animation each time the activity
        // pauses.
        overridePendingTransition(0, R.anim.exit);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Same two conditions as the registration in onResume.
        if (AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor) {
            sensorManager.unregisterListener(sensorListener);
        }
        // The delayed check is only scheduled when the telephony service was obtained in onCreate.
        if (this.telephonyManager != null) {
            // Close the vault screens once the app leaves the foreground or the screen goes off
            final Timer timer = new Timer();
            // The check runs 500 ms later on the Timer's own thread, not on the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The only run: the timer's thread ends after it
                    timer.cancel();
                    try {
                        // Closes the vault screens during a call or when another package is in the
                        // foreground, unless the user was sent to accessibility settings. An
                        // exception from these checks is caught, so the screen-off check below
                        // still runs.
                        if ((AppLockUtils.isInCall(telephonyManager) || !AppLockUtils.getForegroundPackage(TCApplockSettingActivity.instance)
                                .equals(getPackageName())) && !awaitingAccessibility) {
                            if (TCHomeActivity.instance != null) {
                                TCHomeActivity.instance.finish();
                            }
                            if (TCSettingsActivity.current != null) {
                                TCSettingsActivity.current.finish();
                            }
                            if (TCListApplicationActivity.instance != null) {
                                TCListApplicationActivity.instance.finish();
                            }
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Checked on its own, whether or not the branch above ran; with the screen off
                    // it opens the clock screen and closes the same set of screens.
                    if (!AppLockUtils.isScreenOn(powerManager)) {
                        startActivity(new Intent(getApplicationContext(), TCClockActivity6.class));
                        if (TCHomeActivity.instance != null) {
                            TCHomeActivity.instance.finish();
                        }
                        if (TCSettingsActivity.current != null) {
                            TCSettingsActivity.current.finish();
                        }
                        if (TCListApplicationActivity.instance != null) {
                            TCListApplicationActivity.instance.finish();
                        }
                        finish();
                    }
                }
            }, 500);

        }
        super.onStop();
    }

    /**
     * RTC_WAKEUP uses wall-clock time and can wake the device. Setting an alarm with a matching
     * PendingIntent replaces any earlier one, so choosing a new duration resets the end time.
     */
    public void freezeUntil(long triggerAtMillis) {
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent(getApplicationContext(), AlarmReciever.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // 12-hour format with an AM/PM marker: a trigger at 14:05 is stored and shown as 02:05 PM.
        String frozenTime = new SimpleDateFormat("hh:mm aa").format(new Date(triggerAtMillis));
        this.freezeTimeText.setText("Disabled until " + frozenTime);
        // Read back in onCreate to rebuild the label while isFrozen is true.
        this.editor.putString("frozenTime", frozenTime);
        this.editor.commit();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.rlUninstallProtection:
                // Flipping the switch runs its listener, which does the storing; without a lock
                // the switch is left alone and only the toast is shown.
                if (prefs.getBoolean("isSetLock", false)) {
                    uninstallSwitch.setChecked(!uninstallSwitch.isChecked());
                    return;
                }
                Toast.makeText(this, "Set Pattern or Passcode", Toast.LENGTH_LONG).show();
                break;
            case R.id.rl_LockType:
                // The dialog gets the static instance; the results of the set screens it may lead
                // to come back as request codes 987 and 654.
                AppLockHelper.showLockTypeDialog(instance);
                return;
            case R.id.rl_changePattern:
                // Compares against the current pattern first; a RESULT_OK under verifyRequestCode
                // makes onActivityResult call startSetPattern.
                Intent intent = new Intent(TCLockPatternActivity.ACTION_COMPARE_PATTERN, null, this, TCLockPatternActivity.class);
                intent.putExtra("isStealthMode", false);
                intent.putExtra("isFromReset", true);
                startActivityForResult(intent, verifyRequestCode);
                return;
            case R.id.rl_changePassword:
                // For request code 121, only a non-OK result is acted on, with the failure toast
                // in onActivityResult.
                Intent passcodeIntent = new Intent(getApplicationContext(), TCSetAppPwdActivity.class);
                passcodeIntent.putExtra("isFromReset", true);
                startActivityForResult(passcodeIntent, 121);
                return;
            case R.id.rlAccess:
                if (this.accessibilityEnabled) {
                    showAccessibilityExitDialog();
                    return;
                }
                showAccessibilityDialog();
                return;
            case R.id.rlLockNew:
                // InstaLockListener commits the new state.
                lockNewSwitch.setChecked(!lockNewSwitch.isChecked());
                return;
            case R.id.rl_fakecover:
                startActivity(new Intent(getApplicationContext(), TCCoverActivity.class));
                // The first visit hides the badge and stores false, so it stays hidden on later
                // launches.
                if (this.fakeCoverBadge.getVisibility() == View.VISIBLE) {
                    this.fakeCoverBadge.setVisibility(View.GONE);
                    this.editor.putBoolean("tvNewFakeCover", false);
                    this.editor.commit();
                    return;
                }
                return;

            case R.id.rl_soundlist:
                startActivity(new Intent(getApplicationContext(), TCSoundListActivity.class));
                return;
            case R.id.rl_lock_themes:
                startActivity(new Intent(getApplicationContext(), TCBackGroundsActivity.class));
                return;
        }
    }

    /**
     * Request code 987; on RESULT_OK onActivityResult switches the stored lock type and the
     * layouts to passcode.
     */
    public void startSetPasscode() {
        startActivityForResult(new Intent(getApplicationContext(), TCSetAppPwdActivity.class), 987);
    }

    /**
     * Request code 654; on RESULT_OK onActivityResult switches the stored lock type and the
     * layouts to pattern.
     */
    public void startSetPattern() {
        startActivityForResult(new Intent(TCLockPatternActivity.ACTION_CREATE_PATTERN, null, this, TCLockPatternActivity.class), 654);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any request other than 121 enters this branch, and so does 121 when its result is
        // RESULT_OK. Only a cancelled or failed passcode change reaches the toast below. A
        // successful 121 matches none of the inner cases and changes nothing here.
        if (requestCode != 121 || resultCode == RESULT_OK) {
            // The layout, label and isPattern change only on success; any other result just shows
            // Unsuccessful.
            if (requestCode == 987) {
                if (resultCode == RESULT_OK) {
                    Toast.makeText(getApplicationContext(), "Passcode has been set", Toast.LENGTH_LONG).show();
                    this.editor.putBoolean("isPattern", false);
                    this.editor.commit();
                    lockTypeText.setText("Passcode");
                    patternLayout.setVisibility(View.GONE);
                    passcodeLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 654) {
                if (resultCode == RESULT_OK) {
                    this.editor.putBoolean("isPattern", true);
                    this.editor.commit();
                    lockTypeText.setText("Pattern");
                    patternLayout.setVisibility(View.VISIBLE);
                    passcodeLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Pattern has been set", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == this.verifyRequestCode && resultCode == RESULT_OK) {
                startSetPattern();
            }
        } else {
            // Uses the static instance as the toast's context.
            Toast.makeText(instance, "Password did not changed ", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (this.accessibilityEnabled) {
            // Sent only when accessibility was on at the last check in onCreate or onStart.
            sendBroadcast(new Intent(AppLockUtils.ACTION_APPLOCK_DISABLED));
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Runs each time the screen becomes visible, so a change made in system settings is picked
        // up; the result is also stored under isAccess.
        this.accessibilityEnabled = AppLockUtils.isAccessibilityEnabled(getApplicationContext());
        this.accessibilityText.setText(this.accessibilityEnabled ? "Enabled" : "Turn on Accessibility Service");
        this.editor.putBoolean("isAccess", this.accessibilityEnabled);
        this.editor.commit();
        // On return from settings the flag is cleared, and the disabled broadcast is sent only if
        // the service is now on.
        if (this.awaitingAccessibility) {
            this.awaitingAccessibility = false;
            if (this.accessibilityEnabled) {
                sendBroadcast(new Intent(AppLockUtils.ACTION_APPLOCK_DISABLED));
            }
        }

        super.onStart();
    }

    /**
     * Commits the switch state and then reads the stored value back to show or hide the sound list
     * row.
     */
    public class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            TCApplockSettingActivity.this.editor
                    .putBoolean("sound_flag_app", isChecked);
            TCApplockSettingActivity.this.editor
                    .commit();
            if (prefs.getBoolean("sound_flag_app", true)) {
                soundListView.setVisibility(View.VISIBLE);
            } else {
                soundListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the stealth switch state as it changes.
     */
    public class StealthCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            TCApplockSettingActivity.this.editor
                    .putBoolean("stealthMode", isChecked);
            TCApplockSettingActivity.this.editor
                    .commit();
        }
    }

    /**
     * Stores the vibration switch state as it changes.
     */
    public class VibCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            TCApplockSettingActivity.this.editor
                    .putBoolean("vib_flag_app", isChecked);
            TCApplockSettingActivity.this.editor
                    .commit();
        }
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            TCApplockSettingActivity.this.onBackPressed();
        }
    }

    /**
     * Makes the whole row act as the switch; StealthCheckListener does the storing.
     */
    public class StealthRowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            stealthSwitch.setChecked(!stealthSwitch.isChecked());
        }
    }

    public class SoundRowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // setChecked runs SoundCheckListener at once, which commits the new value, so the read
            // below already sees it.
            soundSwitch.setChecked(!soundSwitch.isChecked());
            if (prefs.getBoolean("sound_flag_app", true)) {
                soundListView.setVisibility(View.VISIBLE);
            } else {
                soundListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes the whole row act as the switch; VibCheckListener does the storing.
     */
    public class VibRowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            TCApplockSettingActivity.this.vibSwitch.setChecked(!TCApplockSettingActivity.this.vibSwitch.isChecked());
        }
    }

    /**
     * Stores the lock-new switch state as it changes, whether it was tapped directly or flipped
     * from the rlLockNew row.
     */
    public class InstaLockListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            editor.putBoolean("instaLock", isChecked);
            editor.commit();
        }
    }

    // Flipping the device face down returns to the clock screen
    public class FaceDownSensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // values[2] is the z-axis acceleration in m/s²: about +9.8 lying flat face up and
            // about -9.8 face down. For example, 9.6 arms the trigger and a later -9.5 fires it,
            // while -5 falls between the two thresholds and changes nothing.
            float zValue = sensorEvent.values[2];
            // Every reading is logged at info level under the tag z_value.
            Log.i("z_value", "" + zValue);
            if (zValue >= 0.0f) {
                wasFaceUp = true;
            } else if (zValue <= -8.0f && AppPrefs.isFaceDownEnabled(getApplicationContext()) && wasFaceUp) {
                wasFaceUp = false;
                Intent intent = new Intent(getApplicationContext(), TCClockActivity6.class);
                // NEW_TASK with CLEAR_TASK clears the task before the clock screen starts, so it
                // becomes the only activity in it; this screen also finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }
}
