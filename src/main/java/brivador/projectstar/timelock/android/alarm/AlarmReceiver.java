package brivador.projectstar.timelock.android.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import brivador.clockvault.timervault.R;

import b.h.d.i_2;

public class AlarmReceiver extends BroadcastReceiver {

    public final Notification createNotification(Context context, String msg) {
        long when = System.currentTimeMillis();

        i_2.c_2 bldr = new i_2.c_2(context);
        bldr.k(R.drawable.ic_launcher);
        bldr.m(msg);
        bldr.n(when);
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        bldr.e(intent);

        // The sound URI points at a raw resource of this package by its numeric resource id.
        Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.projectstar);
        bldr.l(alarmSound);
        bldr.d(true);
        return bldr.a();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id extra gives 0. The int cast keeps only the low 32 bits, so ids that differ
        // only above that share one notification and replace each other.
        long id = intent.getLongExtra("id", 0);
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing msg extra passes null as the message.
        Notification notification = createNotification(context, intent.getStringExtra("msg"));
        notifManager.notify((int)id, notification);
    }

}
