package app.intro.permissions;

import android.Manifest;

import brivador.clockvault.timervault.R;

/**
 * The slide that asks to see dialled numbers, so that TCMySecretCodeReceiver can open the app
 * from its secret code while the icon is hidden.
 */
public class CallInterceptPermissionSlide extends PermissionSlide {

    public CallInterceptPermissionSlide() {
        titleId = R.string.call_permission_title;
        textId = R.string.call_permission_text;
        permissions = new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS};
    }
}
