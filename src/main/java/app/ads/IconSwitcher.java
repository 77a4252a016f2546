/*
 * Switches which launcher entry of the app is enabled, through PackageManager component states.
 * updateLauncherIcon enables launcherAlias and disables every name in aliasNames. It then enables
 * or disables one more alias, chosen by StorageUtils.mode from 1 to 6, depending on the
 * hide-app-icon flag in AppPrefs. The Builder collects the activity, package name and alias names,
 * and build copies them into a new IconSwitcher.
 */
package app.ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import app.support.AppPrefs;

import brivador.clockvault.timervault.R;

import java.util.List;

public class IconSwitcher {
    /**
     * Class names disabled in packageName on every update. The list must be non-null, since the
     * loop reads its size.
     */
    public List<String> aliasNames ;
    /**
     * Class name in packageName that is enabled first.
     */
    public String launcherAlias;
    public String packageName;
    /**
     * Supplies the PackageManager, the application context for preferences and resources, and the
     * package of the mode-based alias.
     */
    public Activity activity;


    public IconSwitcher(Builder builder) {
        this.aliasNames = builder.aliasNames;
        this.activity = builder.activity;
        this.launcherAlias = builder.launcherAlias;
        this.packageName = builder.packageName;
    }

    /**
     * Every call passes DONT_KILL_APP, so the app's process keeps running while its components
     * change. Order matters here: if launcherAlias is also listed in aliasNames, the loop disables
     * it again right after it was enabled. Example: launcherAlias B with aliasNames [A, B] leaves
     * both disabled before the mode step.
     */
    public void updateLauncherIcon() {
        // This call is not inside a try, so if it fails the method ends before any alias is
        // disabled.
        activity.getPackageManager().setComponentEnabledSetting(
                new ComponentName(packageName, launcherAlias),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        for (int i = 0; i < aliasNames.size(); i++) {

            // Each alias is tried on its own. A failure is logged and the loop moves on to the
            // next name.
            try {
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(packageName, aliasNames.get(i)),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hide flag off: the alias for the current mode is enabled. Example: mode 3 enables the
        // component named by the activity's package, a dot and the call_MainLauncher_icon3 string.
        // A mode outside 1 to 6 changes nothing in this step.
        if (!AppPrefs.isHideAppIconEnabled(activity.getApplicationContext())){
            if (StorageUtils.mode == 1) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), false);
                // Built from the activity's own package, not from the packageName field used
                // above.
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1)),

                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);

            } else if (StorageUtils.mode == 2) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), false);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2)),

                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            } else if (StorageUtils.mode == 3) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), false);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3)),

                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            } else if (StorageUtils.mode == 4) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), false);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4)),

                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            } else if (StorageUtils.mode == 5) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), false);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5)),

                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            } else if (StorageUtils.mode == 6) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), false);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6)),

                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
        }

        else if (AppPrefs.isHideAppIconEnabled(activity.getApplicationContext())) {
            if (StorageUtils.mode == 1) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), true);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon1)),

                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);

            } else if (StorageUtils.mode == 2) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), true);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon2)),

                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            } else if (StorageUtils.mode == 3) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), true);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon3)),

                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            } else if (StorageUtils.mode == 4) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), true);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon4)),

                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            } else if (StorageUtils.mode == 5) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), true);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon5)),

                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            } else if (StorageUtils.mode == 6) {
                AppPrefs.setHideAppIconEnabled(activity.getApplicationContext(), true);
                activity.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(activity, activity.getPackageName() + "." +
                                activity.getApplicationContext().getResources().getString(R.string.call_MainLauncher_icon6)),

                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        }
    }


    /**
     * Collects the settings for IconSwitcher. Any field left unset stays null, and build does not
     * check for that.
     */
    public static class Builder {

        /**
         * The activity is the only value required at construction. The setters return this so
         * calls can be chained.
         */
        public Builder(Activity activity) {

            this.activity = activity;
        }

        public Builder setAliasNames(List<String> aliasNames) {
            this.aliasNames = aliasNames;
            return this;
        }
        public List<String> aliasNames ;
        public String launcherAlias;
        public String packageName;
        public Activity activity;

        public Builder setLauncherAlias(String launcherAlias) {
            this.launcherAlias = launcherAlias;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * Copies the current field values, so setter calls made afterwards do not affect an
         * IconSwitcher that has already been built.
         */
        public IconSwitcher build() {
            return new IconSwitcher(this);
        }
    }
}
