/*
 * Started service that re-plans the reminder alarms for every normal date card each time it is
 * started. onCreate builds the presenter and the default preferences once. onStartCommand then
 * rereads the two reminder switches and their times, fetches the cards from the presenter and
 * passes each card to AlarmReceiver. If both switches are off, each card's alarm is cancelled by
 * event id. Otherwise each enabled switch schedules its own alarm per card, so one card can get
 * two.
 */
package com.calvotro.daysmatter.ui.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.receiver.AlarmReceiver;

import java.util.List;

/**
 * 设置定时提醒
 */
public class AlarmService extends Service {


    // variables for alarm setting
    SharedPreferences preferences;
    /**
     * Reloaded from preferences on every start command; when nothing is saved, both switches
     * default to on and both times to 9:00.
     */
    private boolean alarmTodayEnabled;
    private boolean alarmYesterdayEnabled;
    private int alarmTodayHour;
    private int alarmTodayMinute;
    private int alarmYesterdayHour;
    private int alarmYesterdayMinute;

    /**
     * Created in onCreate and used as the card source in onStartCommand.
     */
    DatePresenter presenter;

    public AlarmService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        presenter = new DatePresenter(getApplicationContext());
        // Must be set before onStartCommand runs, since that method reads preferences with no null
        // check.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // init preferences
        alarmTodayEnabled = preferences.getBoolean("PreferenceAlarmToday", true);
        alarmYesterdayEnabled = preferences.getBoolean("PreferenceAlarmYesterday", true);
        alarmTodayHour = preferences.getInt("PreferenceAlarmTodayHour", 9);
        alarmTodayMinute = preferences.getInt("PreferenceAlarmTodayMinute", 0);
        alarmYesterdayHour = preferences.getInt("PreferenceAlarmYesterdayHour", 9);
        alarmYesterdayMinute = preferences.getInt("PreferenceAlarmYesterdayMinute", 0);

        // set alarms
        List<DateCardItem> cards = presenter.getNormalDateCards();
        // Both switches off: cancel the alarm of each card, identified only by its event id.
        if (!alarmTodayEnabled && !alarmYesterdayEnabled) {
            for (DateCardItem item : cards) {
                AlarmReceiver.cancelAlarm(getApplicationContext(), item.getEventId());
            }
        } else {
            if (alarmTodayEnabled) {
                for (DateCardItem item : cards) {
                    // Tag "1" pairs with the today time; with the defaults, each card is scheduled
                    // at hour 9, minute 0.
                    AlarmReceiver.scheduleAlarm(getApplicationContext(), item, "1", alarmTodayHour, alarmTodayMinute);
                }
            }
            if (alarmYesterdayEnabled) {
                for (DateCardItem item : cards) {
                    // Tag "2" pairs with the yesterday time, in a separate pass from the today
                    // loop, so both can be scheduled for one card.
                    AlarmReceiver.scheduleAlarm(getApplicationContext(), item, "2", alarmYesterdayHour, alarmYesterdayMinute);
                }
            }

        }

        // the flags passed on are always 1
        return super.onStartCommand(intent, 1, startId);
    }
}
