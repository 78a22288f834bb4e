/*
 * Tests the reminder settings screen and the alarms it leads to, with Robolectric. The main test
 * sets the on-the-day time to 08:05 through EditAlarmActivity's time dialog and toggles the
 * day-before row. It then adds an event through MainActivity and EditActivity's date dialog.
 * Through ShadowAlarmManager it checks that exactly one alarm carries the event's id, at 08:05 on
 * the due day, and that sending it posts a notification with the title. A second test recreates
 * the settings screen and counts its fragment container's children.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.EditAlarmActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The reminder settings screen (EditAlarmActivity, as the settings list opens it) set to remind
 * on the day at 08:05 (its row reading "08 : 05") and not the day before; an event then added in
 * the editor gets that one alarm from AlarmManager, and the alarm, fired, makes AlarmReceiver post
 * a notification naming it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReminderTest {

    @Before
    public void noEventsYet() throws ReflectiveOperationException {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // An empty store lets the event saved later be found as element 0 of the realm query.
        LauncherScreen.clearEvents();
        LauncherScreen.enableClicks();
    }

    @Test
    public void reminderOfAnAddedEventFollowsTheSettings() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ActivityController<EditAlarmActivity> settings =
                Robolectric.buildActivity(EditAlarmActivity.class, new Intent(context, EditAlarmActivity.class)).setup();
        // The tap opens a TimePickerDialog, which is then taken as the latest dialog shown.
        LauncherScreen.click(settings.get().findViewById(R.id.item_alarm_today_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 5);
        // updateTime only moves the picker; the positive button commits 8:05 to the settings, and
        // the row then reads "08 : 05".
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("08 : 05", ((TextView) settings.get().findViewById(R.id.text_alarm_today_time)).getText().toString());
        // One tap on the day-before row; since exactly one alarm is expected later, the day-before
        // reminder must be off after it.
        LauncherScreen.click(settings.get().findViewById(R.id.item_alarm_yesterday));
        settings.pause().stop().destroy();
        // Leaving the settings resets every event's alarms on the app's background pool: let it end.
        java.util.concurrent.ThreadPoolExecutor pool =
                (java.util.concurrent.ThreadPoolExecutor) com.calvotro.clover_common.CSThreadpoolExecutorHelper.getInstance();
        // The loop body is empty and the sleep sits in the update clause. It ends when completed
        // tasks catch up with queued tasks, or after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000;
                pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < end; Thread.sleep(20)) {
        }

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The add button starts the editor; its intent is taken from the launcher's started
        // activities and built by hand.
        LauncherScreen.click(main.get().findViewById(R.id.btn_add_now));
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        EditActivity editor = editing.get();
        ((EditText) editor.findViewById(R.id.textTitle)).setText("Passport renewal");
        LauncherScreen.click(editor.findViewById(R.id.itemDueDate));
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 2);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The due date is two days from now; the positive button commits the date to the editor.
        date.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LauncherScreen.click(editor.findViewById(R.id.buttonSave));
        editing.pause().stop().destroy();
        main.pause().stop().destroy();
        String eventId;
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            // get(0) is this event, because the store was emptied in setup and only this one was
            // saved.
            eventId = realm.where(RealmDateContentModel.class).findAll().get(0).getEventId();
        }

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> mine = new ArrayList<>();
        // Alarms from other events may be scheduled in this JVM, so only those whose saved intent
        // has this "EventId" extra are counted.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (eventId.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("EventId"))) {
                mine.add(alarm);
            }
        }
        assertEquals(1, mine.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(mine.get(0).triggerAtTime);
        // DAY_OF_YEAR is compared, so the check holds only when both dates fall in the same year.
        assertEquals(due.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));

        mine.get(0).operation.send();
        // Sending the PendingIntent only queues the broadcast; idling the main looper runs it, so
        // the notification exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString()
                .contains("Passport renewal"));
    }

    /** The reminder settings made anew, as on a rotation, show their settings once. */
    @Test
    public void recreatedSettingsShowOnce() {
        Application context = RuntimeEnvironment.getApplication();
        ActivityController<EditAlarmActivity> settings =
                Robolectric.buildActivity(EditAlarmActivity.class, new Intent(context, EditAlarmActivity.class)).setup();
        // recreate destroys the screen and builds it again from saved state; a fragment added once
        // more on recreation would make the count 2.
        settings.recreate();
        assertEquals(1, ((android.view.ViewGroup) settings.get().findViewById(R.id.fragment_container)).getChildCount());
    }

    @After
    public void forgetProcessState() throws ReflectiveOperationException {
        // The guard is reset here as well, since this test's clicks may leave it off for the next
        // test.
        LauncherScreen.enableClicks();
        LauncherScreen.forgetProcessState();
    }
}
