/*
 * Watches broadcasts carrying a dialed phone number and opens an app screen when the number equals
 * one of two codes. A match on the forgot code clears the broadcast's result data and starts the
 * activity named by the package name plus the call_forgot string resource. A match on "##" plus
 * the secret code does the same for call_splash, but only while the hide-icon preference is on. If
 * that splash activity cannot be found, it turns the hide-icon preference off and re-enables a
 * launcher component, trying call_MainLauncher_icon1 through icon6 in turn. Any exception escaping
 * these steps is caught and ignored at the outer level.
 */
package brivador.clockvault.timervault;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.support.AppPrefs;

public class TCMySecretCodeReceiver extends BroadcastReceiver {
    /**
     * Both codes are rebuilt at the start of every onReceive, so nothing carries over between
     * broadcasts.
     */
    public String secretCode;
    public String forgotCode;

    public void onReceive(Context context, Intent intent) {
        secretCode = "1234";
        secretCode = "##" + secretCode;
        forgotCode = "##123456789";
        try {

            // If the extras bundle exists but holds no phone number, getStringExtra gives null and
            // equalsIgnoreCase throws NullPointerException. The outer catch absorbs that, and the
            // broadcast goes on unchanged.
            if (intent.getExtras() != null) {
                String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                if (phoneNumber.equalsIgnoreCase(forgotCode)) {
                    // Clearing the ordered broadcast's result data means the dialed number is not
                    // passed on as the number to call.
                    if (getResultData() != null) {
                        setResultData(null);    // Clear the result
                    }

                    try {

                        Intent activityIntent = new Intent();
                        // The target class is built at run time from the package name and a string
                        // resource. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context
                        // has no activity task to start into.
                        activityIntent.setClassName(context.getPackageName(), context.getPackageName() + "." + context.getResources().getString(R.string.call_forgot));
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(activityIntent);


                    } catch (final Exception e) {

                    }
                }

                // Both checks run for every broadcast, but the two codes differ, so at most one of
                // them can match.
                if (intent.getExtras() != null) {
                    String phoneNumbers = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                    if (phoneNumbers.equalsIgnoreCase(secretCode)) {
                        // With the hide-icon preference off, the secret code is left alone: the
                        // result data is not cleared and nothing is launched.
                        if (AppPrefs.isHideAppIconEnabled(context)) {
                            if (getResultData() != null) {
                                setResultData(null);    // Clear the result
                            }

                            try {

                                Intent activityIntent = new Intent();
                                activityIntent.setClassName(context.getPackageName(), context.getPackageName() + "." + context.getResources().getString(R.string.call_splash));
                                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(activityIntent);


                            } catch (final ActivityNotFoundException e) {
                                // Only ActivityNotFoundException reaches this fallback; any other
                                // failure from startActivity goes to the outer catch.
                                try {
                                    // The preference is set to false before the component call, so
                                    // it stays off even when that component name then throws.
                                    AppPrefs.setHideAppIconEnabled(context.getApplicationContext(), false);
                                    context.getPackageManager().setComponentEnabledSetting(new ComponentName(context.getPackageName(), context.getPackageName() + "." + context.getResources().getString(R.string.call_MainLauncher_icon1)), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                                } catch (final IllegalArgumentException es) {
                                    // A component the package does not have throws
                                    // IllegalArgumentException; each deeper level then repeats
                                    // the same step with the next launcher component resource.
                                    try {
                                        AppPrefs.setHideAppIconEnabled(context.getApplicationContext(), false);
                                        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context.getPackageName(), context.getPackageName() + "." + context.getResources().getString(R.string.call_MainLauncher_icon2)), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                                    } catch (final IllegalArgumentException ex) {
                                        try {
                                            AppPrefs.setHideAppIconEnabled(context.getApplicationContext(), false);
                                            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context.getPackageName(), context.getPackageName() + "." + context.getResources().getString(R.string.call_MainLauncher_icon3)), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                                        } catch (final IllegalArgumentException x) {
                                            try {
                                                AppPrefs.setHideAppIconEnabled(context.getApplicationContext(), false);
                                                context.getPackageManager().setComponentEnabledSetting(new ComponentName(context.getPackageName(), context.getPackageName() + "." + context.getResources().getString(R.string.call_MainLauncher_icon4)), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                                            } catch (final IllegalArgumentException y) {
                                                try {
                                                    AppPrefs.setHideAppIconEnabled(context.getApplicationContext(), false);
                                                    context.getPackageManager().setComponentEnabledSetting(new ComponentName(context.getPackageName(), context.getPackageName() + "." + context.getResources().getString(R.string.call_MainLauncher_icon5)), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                                                } catch (final IllegalArgumentException c) {
                                                    // This last level has no catch of its own, so an
                                                    // IllegalArgumentException here ends in the outer
                                                    // catch with the preference already false.
                                                    AppPrefs.setHideAppIconEnabled(context.getApplicationContext(), false);
                                                    context.getPackageManager().setComponentEnabledSetting(new ComponentName(context.getPackageName(), context.getPackageName() + "." + context.getResources().getString(R.string.call_MainLauncher_icon6)), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
