package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.service.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/**
 * A stored event gets its day-of and day-before reminders at 9:00 when AlarmService runs; the
 * alarm, fired as AlarmManager fires it, reaches the manifest's AlarmReceiver, which posts a
 * notification naming the event.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void reminderIsScheduledAndPostsTheEventsName() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 3);
        RealmDateContentModel model = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L,
                false, false, "Mum's birthday", 0, 0);
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(context, realm, model);
        }

        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(first.triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));

        first.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shadowOf(posted).getContentText().toString().contains("Mum's birthday"));
    }
}
