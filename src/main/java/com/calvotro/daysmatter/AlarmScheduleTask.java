/*
 * Reads the reminder settings from the default shared preferences and applies them to every saved
 * date card when run. With both the Today and Yesterday reminders off, it cancels each event's
 * alarms. Otherwise it schedules one alarm per card for each enabled reminder: tag "1" with the
 * Today hour and minute, and tag "2" with the Yesterday hour and minute.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.receiver.AlarmReceiver;

import java.util.List;

public final class AlarmScheduleTask implements Runnable {
    public final Context context;

    @Override // java.lang.Runnable
    public final void run() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Missing keys default to both reminders on at 9:00, so a fresh install schedules both
        // kinds for 9:00.
        boolean alarmToday = sharedPreferences.getBoolean("PreferenceAlarmToday", true);
        boolean alarmYesterday = sharedPreferences.getBoolean("PreferenceAlarmYesterday", true);
        int todayHour = sharedPreferences.getInt("PreferenceAlarmTodayHour", 9);
        int todayMinute = sharedPreferences.getInt("PreferenceAlarmTodayMinute", 0);
        int yesterdayHour = sharedPreferences.getInt("PreferenceAlarmYesterdayHour", 9);
        int yesterdayMinute = sharedPreferences.getInt("PreferenceAlarmYesterdayMinute", 0);
        // A null list leaves alarms untouched: nothing is scheduled or cancelled.
        List<DateCardItem> dateCards = DateCardUtils.loadAllDateCards(context);
        if (dateCards != null) {
            if (!alarmToday && !alarmYesterday) {
                // Both reminders are off: cancel the alarms of every event
                for (DateCardItem dateCardItem : dateCards) {
                    Context applicationContext = context.getApplicationContext();
                    String eventId = dateCardItem.getEventId();
                    // Each event opens its own Realm instance in try-with-resources, so the
                    // instance is closed even when cancelAlarms throws.
                    try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
                        AlarmReceiver.cancelAlarms(applicationContext, realm, eventId);
                    }
                }
            } else {
                if (alarmToday) {
                    for (DateCardItem dateCardItem : dateCards) {
                        // Every card gets a "1" alarm here. When the Yesterday reminder is also
                        // on, the loop below adds a "2" alarm, so each card is scheduled twice.
                        AlarmReceiver.scheduleAlarm(context.getApplicationContext(), dateCardItem, "1", todayHour, todayMinute);
                    }
                }
                if (alarmYesterday) {
                    for (DateCardItem dateCardItem : dateCards) {
                        AlarmReceiver.scheduleAlarm(context.getApplicationContext(), dateCardItem, "2", yesterdayHour, yesterdayMinute);
                    }
                }
            }
        }
    }

    public AlarmScheduleTask(Context context) {
        this.context = context;
    }
}
