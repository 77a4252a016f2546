/*
 * Background service that schedules or cancels one wake-up alarm, which fires AlarmReceiver.
 * onHandleIntent filters the intent action, then applyAction either sets an RTC_WAKEUP alarm or
 * cancels it. The last applied date is cached in a field and persisted in the "alarmservice"
 * preferences. Through that cache, a repeated CREATE for the same time is skipped.
 */
package brivador.projectstar.timelock.android.alarm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AlarmService extends IntentService {

    /**
     * -1 means not yet loaded from preferences; getNotificationDate replaces it on first use.
     */
    public long notificationDate = -1;
    public IntentFilter actionFilter;

    public AlarmService() {
        super("AlarmService");
        actionFilter = new IntentFilter();
        actionFilter.addAction("CREATE");
        actionFilter.addAction("CANCEL");
    }

    public final void applyAction(String action, long notificationDate) {

        AlarmManager alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, AlarmReceiver.class);
        // Request code 0 and the same target intent are used for every call, so CREATE replaces
        // the earlier alarm and CANCEL hits the same one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if ("CREATE".equals(action) && notificationDate > 0) {

            // Example: if 1000 is stored and CREATE arrives with 1000, the method returns without
            // rescheduling or saving.
            if (notificationDate == this.getNotificationDate()) {
                // if given date is same with current notification date, no need to reset.
                // 입력한 시간이 현재 알람과 비교해서 변화가 있는지 체크
                return;
            }

            // request for notification
            // 알람을 클 것을 요청
            alarmMgr.set(AlarmManager.RTC_WAKEUP, notificationDate, alarmIntent);
        } else if ("CANCEL".equals(action)) {

            // cancel the current request
            // 알람을 끌 것을 요청
            alarmMgr.cancel(alarmIntent);

        } else {
            // Unknown actions, and CREATE with a date of 0 or less, change neither the alarm nor
            // the stored date.
            return;
        }
        // After a CANCEL this stores the intent's date, which is 0 when the extra is absent.
        this.setNotificationDate(notificationDate);
    }

    public long getNotificationDate() {
        // Once loaded, the stored default of 0 is not below zero, so preferences are read at most
        // once per instance.
        if (this.notificationDate < 0)
            notificationDate = this.getSharedPreferences("alarmservice", Context.MODE_PRIVATE)
                    .getLong("notificationDate", 0);
        return this.notificationDate;
    }

    public void setNotificationDate(long date) {
        notificationDate = date;
        // commit writes to storage before returning, so the saved date survives the service
        // stopping right after.
        this.getSharedPreferences("alarmservice", Context.MODE_PRIVATE)
                .edit()
                .putLong("notificationDate", date)
                .commit();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (null == intent) return; // can be null

        String action = intent.getAction();
        long notificationDate = intent.getLongExtra("notificationDate", 0);

        // check the action is valid
        if (actionFilter.matchAction(action)) {
            applyAction(action, notificationDate);
        }

    }
}
