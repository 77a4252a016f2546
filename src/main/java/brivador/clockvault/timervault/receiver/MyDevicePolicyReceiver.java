package brivador.clockvault.timervault.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin: while it is active the app cannot be uninstalled (uninstall
 * protection). Its policies are in res/xml/device_admin.xml.
 */
public class MyDevicePolicyReceiver extends DeviceAdminReceiver {
}
