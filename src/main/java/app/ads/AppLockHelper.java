/*
 * Helpers for the app-lock screens: a check for usage-access permission, a dialog that sends the
 * user to the usage-access settings, and a chooser between passcode and pattern lock. The
 * listeners are inner classes, so each static method creates an AppLockHelper instance in order to
 * construct them.
 */
package app.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import app.common.MessageHelper;

import brivador.clockvault.timervault.R;

import cydebex.applock.TCApplockSettingActivity;
import cydebex.applock.TCListApplicationActivity;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AppLockHelper {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasUsageStatsPermission(Context context) {
        boolean granted = false;
        // Before Lollipop there is no usage-stats app op to query, so permission is treated as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            granted = true;
        } else {
            AppOpsManager appOps = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode rather than throwing. Only MODE_ALLOWED counts as
            // granted, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            granted = mode == AppOpsManager.MODE_ALLOWED;
        }
        return granted;
    }
    public static void showPermissionDialog(Activity act){
        final Dialog dialog = new Dialog(act, R.style.CustomDialogTheme);

        LayoutInflater inflater = act.getLayoutInflater();
        View view = inflater.inflate(R.layout.permission_applock_dialog,null);
        dialog.setContentView(view);
        AppLockHelper applockHelper = new AppLockHelper();

        view.findViewById(R.id.button1).setOnClickListener(applockHelper.new PermissionDialogClickListener(dialog));

        // Any failure while showing the dialog is swallowed, in which case no dialog appears.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public static void showLockTypeDialog(TCApplockSettingActivity activity){
        // The item positions matter: LockTypeClickListener treats 0 as Passcode and 1 as Pattern.
        String[] selectLockTypes = new String[]{"Passcode","Pattern"};
		AlertDialog.Builder builder;
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(activity);
		}
		
        builder.setTitle("Select Lock Type");
        AppLockHelper applockHelper = new AppLockHelper();
		builder.setItems(selectLockTypes, applockHelper.new LockTypeClickListener(activity));
		builder.show();

    }
    public class PermissionDialogClickListener implements View.OnClickListener {
        public final Dialog dialog;

        public PermissionDialogClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // The settings screen is reached through the list activity's static instance, which
            // must be set when the button is pressed.
            TCListApplicationActivity.instance.openUsageAccessSettings();

        }
    }
    public class LockTypeClickListener implements DialogInterface.OnClickListener{
        public final TCApplockSettingActivity activity;


        public LockTypeClickListener(TCApplockSettingActivity activity) {
            this.activity = activity;

        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only a switch to the other mode is started. Choosing Passcode while already in
            // passcode mode, or Pattern while in pattern mode, just shows a message, and any other
            // position is ignored.
            switch (which) {
                case 0:
                    if (activity.isPatternMode()){
                        activity.startSetPasscode();
                    }
                    else {
                        MessageHelper.show(activity, "Passcode Already set");
                    }
                    break;
                case 1:
                    if (!activity.isPatternMode()){
                        activity.startSetPattern();
                    }else {
                        MessageHelper.show(activity, "Pattern lock Already set");
                    }
                    break;

            }

        }

    }

}
