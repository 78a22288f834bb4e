package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/**
 * Pending until the data layer (DateCardUtils, RealmDateContentModel) and DetailActivity are in the
 * build: move to src/test/java/com/calvotro/daysmatter then.
 * A reminder set on an event is scheduled with AlarmManager; firing it makes AlarmReceiver post a
 * notification naming the event.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void reminderIsScheduledAndPostsTheEventsName() {
        Application context = RuntimeEnvironment.getApplication();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 3);
        RealmDateContentModel model = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L,
                false, false, "Mum's birthday", 0, 0);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(context, realm, model);
        DateCardItem card = DateCardUtils.getDateCardById(realm, model.getEventId());
        realm.close();

        AlarmReceiver.scheduleAlarms(context, card);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(first.triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));

        Intent fired = shadowOf(first.operation).getSavedIntent();
        new AlarmReceiver().onReceive(context, fired);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertNotNull(posted);
        assertTrue(shadowOf(posted).getContentText().toString().contains("Mum's birthday"));
    }
}
