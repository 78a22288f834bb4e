/*
 * Tests event reminders under Robolectric. Each test stores an event due three days ahead with
 * saveSync, lets AlarmService or a boot broadcast schedule alarms, and picks out that event's
 * alarms by the "EventId" extra of each PendingIntent's saved intent. Sending an alarm's
 * PendingIntent and idling the main looper delivers it, and the posted notifications are then read
 * from the shadow NotificationManager. After each test, process state held by LauncherScreen is
 * reset.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.service.AlarmService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
        RealmDateContentModel model = dueInThreeDays("Mum's birthday");
        // Try-with-resources closes the realm before the service runs, so the service reads the
        // committed event.
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(context, realm, model);
        }

        // Drives the service through onCreate, a single start command with startId 1, and
        // onDestroy.
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1).destroy();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> mine = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only alarms whose intent carries this event's id are counted, so alarms for any
            // other event cannot change the count.
            if (model.getEventId().equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("EventId"))) {
                mine.add(alarm);
            }
        }
        assertEquals(2, mine.size());
        // Takes the first matching alarm in the shadow's list order and checks its trigger hour in
        // the default time zone.
        ShadowAlarmManager.ScheduledAlarm first = mine.get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(first.triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));

        // Sending the PendingIntent only queues delivery, and idling the main looper runs the
        // queued work that posts the notification.
        first.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first posted notification, which assumes nothing else was posted earlier in
        // this test.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shadowOf(posted).getContentText().toString().contains("Mum's birthday"));
    }

    /** Two events' reminders, both left posted: the first one's notification opens the first event. */
    @Test
    public void eachReminderOpensItsOwnEvent() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RealmDateContentModel exam = dueInThreeDays("Exam");
        Thread.sleep(5); // a new event's alarm code is seeded by the clock's millisecond
        RealmDateContentModel wedding = dueInThreeDays("Wedding");
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(context, realm, exam);
            RealmDateContentModel.saveSync(context, realm, wedding);
        }
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1).destroy();

        // Fires one alarm per event in turn and idles after each one, so both notifications are
        // posted before any is checked.
        for (RealmDateContentModel event : new RealmDateContentModel[] {exam, wedding}) {
            shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                    .filter(alarm -> event.getEventId().equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("EventId")))
                    .findFirst().get().operation.send();
            shadowOf(Looper.getMainLooper()).idle();
        }

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The exam's notification is found by its content text rather than by its position in the
        // list.
        Notification examNotice = shadowOf(notifications).getAllNotifications().stream()
                .filter(posted -> shadowOf(posted).getContentText().toString().contains("Exam")).findFirst().get();
        // The notification's content intent must carry the exam's id and not the wedding's, which
        // would show up if both reminders shared one pending intent.
        assertEquals(exam.getEventId(), shadowOf(examNotice.contentIntent).getSavedIntent().getStringExtra("EventId"));
    }

    /** A reboot drops every alarm; the boot broadcast, as the system sends it, sets the reminders again. */
    @Test
    public void bootSetsTheRemindersAgain() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RealmDateContentModel model = dueInThreeDays("Anniversary");
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(context, realm, model);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // Cancels every scheduled alarm, as a reboot would, so any alarms found afterwards were
        // set by the broadcast.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<ShadowAlarmManager.ScheduledAlarm> mine = new ArrayList<>();
        // Polls for up to 10 seconds, sleeping 50 ms between rounds, idling the main looper and
        // rebuilding the list each round. The loop ends once two alarms match or time runs out,
        // and the assert then reports the count found.
        for (long end = System.currentTimeMillis() + 10000; mine.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Clearing first keeps matches from piling up across rounds.
            mine.clear();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (model.getEventId().equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("EventId"))) {
                    mine.add(alarm);
                }
            }
        }
        assertEquals(2, mine.size());
    }

    @After
    public void forgetProcessState() {
        LauncherScreen.forgetProcessState();
    }

    /** An event due three days from now, not yet stored. */
    private static RealmDateContentModel dueInThreeDays(String name) {
        // The due time keeps the current time of day, three calendar days on. The event stays
        // unsaved until a test calls saveSync.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 3);
        return new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, name, 0, 0);
    }
}
