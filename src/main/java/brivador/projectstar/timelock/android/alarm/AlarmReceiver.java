/*
 * Broadcast receiver that turns an alarm broadcast into a status-bar notification. onReceive reads
 * the "id" and "msg" extras, builds the notification through createNotification, and posts it
 * under that id. Tapping the notification opens the splash screen and dismisses the notification.
 */
package brivador.projectstar.timelock.android.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCSplashScreenActivity;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

    public final Notification createNotification(Context context, String msg) {
        long when = System.currentTimeMillis();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setTicker(msg);
        builder.setWhen(when);
        // FLAG_UPDATE_CURRENT reuses the same pending intent for request code 0 and refreshes its
        // extras; FLAG_IMMUTABLE stops the receiving side from changing it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, TCSplashScreenActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        // The sound is addressed through an android.resource URI built from the package name and
        // the raw resource id.
        Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.projectstar);
        builder.setSound(alarmSound);
        builder.setAutoCancel(true);
        return builder.build();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is missing, the id is 0. The cast to int keeps only the low 32 bits, so two
        // long ids that share those bits replace each other's notification.
        long id = intent.getLongExtra("id", 0);
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getStringExtra gives null when "msg" is absent, and the ticker is then empty.
        Notification notification = createNotification(context, intent.getStringExtra("msg"));
        notifManager.notify((int)id, notification);
    }

}
