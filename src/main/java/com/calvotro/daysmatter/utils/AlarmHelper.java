/*
 * Schedules or cancels reminder alarms for every normal event card from the user's alarm
 * preferences. Two reminder kinds, tagged "1" and "2" with separate hour and minute settings, are
 * each scheduled per card when enabled. When both are switched off, each card's alarm is cancelled
 * instead. The work runs on a pool thread when called from the main thread, and inline otherwise.
 */
package com.calvotro.daysmatter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.receiver.AlarmReceiver;

import java.util.List;

public class AlarmHelper
{
    public static void setAllAlarm(final Context context)
    {
        Runnable runnable = () -> {
            SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // Both reminder kinds default to enabled at 9:00 when no preference has been saved.
            boolean todayAlarm = mPreferences.getBoolean("PreferenceAlarmToday", true);
            boolean yesterdayAlarm = mPreferences.getBoolean("PreferenceAlarmYesterday", true);
            int todayHour = mPreferences.getInt("PreferenceAlarmTodayHour", 9);
            int todayMinute = mPreferences.getInt("PreferenceAlarmTodayMinute", 0);
            int yesterdayHour = mPreferences.getInt("PreferenceAlarmYesterdayHour", 9);
            int yesterdayMinute = mPreferences.getInt("PreferenceAlarmYesterdayMinute", 0);
            List<DateCardItem> dateCardItems = DatePresenter.getNormalDateCards(context);
            // A null card list means nothing is scheduled or cancelled.
            if (dateCardItems == null)
                return;
            if (!todayAlarm && !yesterdayAlarm)
            {
                for (DateCardItem dateCardItem : dateCardItems)
                {
                    AlarmReceiver.cancelAlarm(context.getApplicationContext(), dateCardItem.getEventId());
                }
                return;
            }
            if (todayAlarm)
            {
                for (DateCardItem dateCardItem : dateCardItems)
                {
                    AlarmReceiver.scheduleAlarm(context.getApplicationContext(), dateCardItem, "1", todayHour, todayMinute);
                }
            }
            if (yesterdayAlarm)
            {
                for (DateCardItem dateCardItem : dateCardItems)
                {
                    AlarmReceiver.scheduleAlarm(context.getApplicationContext(), dateCardItem, "2", yesterdayHour, yesterdayMinute);
                }
            }
        };

        // Reading cards and scheduling alarms is kept off the main thread. A caller already on a
        // background thread runs the work synchronously and so sees it finished on return.
        if (DatePresenter.isMainThread())
        {
            CSThreadpoolExecutorHelper.getInstance().execute(runnable);
        }
        else
        {
            runnable.run();
        }
    }
}
