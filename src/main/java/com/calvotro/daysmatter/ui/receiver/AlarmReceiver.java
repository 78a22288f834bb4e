/*
 * Schedules, cancels and delivers reminder alarms for date cards, and posts the notification when
 * one fires. scheduleAlarms reads the reminder preferences and calls scheduleAlarm once per
 * enabled kind (on the day, or the day before). Each reminder is an exact AlarmManager alarm whose
 * broadcast PendingIntent targets this receiver, carries the card's EventId and is keyed by a
 * per-card request code. onReceive either re-arms every alarm after a boot, or loads the card,
 * posts a notification and re-arms that card's reminders for its next occurrence. cancelAlarms
 * rebuilds the same PendingIntents to remove them, so its Intent and request codes must match what
 * scheduleAlarm used.
 */
package com.calvotro.daysmatter.ui.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.calvotro.clhaze.R;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.utils.AlarmHelper;
import com.calvotro.daysmatter.BundleUtils;
import com.calvotro.daysmatter.ListUtils;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.IntentHelper;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.LockActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Handles two kinds of broadcast: boot completion, and its own alarms, which carry an EventId
 * string extra.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Fallback request code, set to 0 in the static initializer below; scheduleAlarm uses it when
     * alarmType matches none of its cases.
     */
    public static final int NO_REQUEST_CODE;

    /**
     * alarmType "1" arms the on-the-day reminder and "2" arms the day-before reminder, both at
     * hour:minute. "0" does nothing. Any other string leaves result at -1, so neither switch
     * branch returns and the alarm is set at the occurrence time under NO_REQUEST_CODE.
     */
    public static void scheduleAlarm(Context context, DateCardItem dateCard, String alarmType, int hour, int minute) {
        context.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context);
        int result = -1;

        // Starts from the card's next occurrence, resolved by DateCardUtils from the due date,
        // repeat type, interval and lunar flag, then pins the time of day to the requested
        // reminder time.
        Calendar cal = DateCardUtils.computeRepeatedDateFromDate(dateCard.getDueDate(), dateCard.getRepeatType(), dateCard.getRepeatInterval(), dateCard.isLunarCalendar());
        String eventId = dateCard.getEventId();
        Calendar current = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        switch (alarmType) {
            case "0":
                result = 0;
                break;
            case "1":
                result = 1;
                break;
            case "2":
                result = 2;
                break;
        }
        int requestCode = NO_REQUEST_CODE;
        switch (result) {
            case 0:
                return;
            case 1:
                // An on-the-day reminder whose time has already passed is dropped instead of
                // firing immediately.
                if (cal.compareTo(current) < 0) {
                    return;
                }
                requestCode = dateCard.getRequestCodeToday();
                break;
            case 2:
                // Reminder for the day before the event
                current.add(Calendar.DATE, 1);
                // Example: the event is on day D at 09:00 and it is now 20:00 on D-2. current
                // becomes 20:00 on D-1, which is still before cal, so the alarm is set for 09:00
                // on D-1. At 10:00 on D-1, current becomes 10:00 on D, which is after cal, so
                // nothing is scheduled.
                if (cal.compareTo(current) < 0) {
                    return;
                }
                requestCode = dateCard.getRequestCodeYesterday();
                // The occurrence is checked first and the alarm is moved back a day only
                // afterwards, so the comparison above is made against the event itself.
                cal.add(Calendar.DATE, -1);
                break;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("EventId", eventId);
        // AlarmManager identifies alarms by PendingIntent, and the extras are not part of that
        // match. The request code is therefore what keeps one card's two reminders, and different
        // cards, from overwriting each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Drops any alarm already registered under this PendingIntent before setting the new time,
        // so rescheduling a card leaves one alarm per kind.
        manager.cancel(pendingIntent);
        long triggerAtMillis = cal.getTimeInMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, the alarm still fires at the exact time when the device is in
            // Doze.
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    /**
     * Reassigned with a new DateCardUtils on every alarm broadcast, so it holds the helper created
     * for the most recent one.
     */
    public DateCardUtils dateCardManager;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Boot broadcasts carry no EventId and are handed to AlarmHelper.setAllAlarm. Alarms set
        // through AlarmManager do not survive a reboot.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AlarmHelper.setAllAlarm(context);
        } else {

            // The realm is closed right after the lookup. The card is used only through the
            // returned DateCardItem, and a card that no longer exists ends the broadcast silently.
            RealmInstance realmInstance = RealmInstance.getInstance();
            dateCardManager = new DateCardUtils(context);
            String eventId = intent.getStringExtra("EventId");
            final DateCardItem dateCardItem = DateCardUtils.getDateCardById(realmInstance, eventId);
            realmInstance.close();
            if (dateCardItem == null) {
                return;
            }
            // Only a positive day count selects the "before" title format. Zero (the day itself)
            // and negative counts use the "after" format.
            boolean isUpcoming = (dateCardItem.getDays() > 0);
            int titleFormatId = isUpcoming ? R.string.alert_notification_title_before : R.string.alert_notification_title_after;
            final String titleFormat = context.getString(titleFormatId);
            final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
            final String CHANNEL_ID_ALARM = "CHANNEL_ID_ALARM";
            final ArrayList<androidx.core.app.Person> personList = new ArrayList<>();
            final ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<>();


            Notification notification = new Notification();
            notification.when = System.currentTimeMillis();
            notification.audioStreamType = Notification.STREAM_DEFAULT;

            List<String> names = new ArrayList<>();

            notification.icon = R.drawable.ic_alarm_white_24px;

            final String appName = context.getString(R.string.app_name);

            // Notification texts are cut to 5120 characters
            CharSequence contentTitle = appName;
            // Example: an app name of 6000 characters is shown as its first 5120 characters.
            if (contentTitle != null && appName.length() > 5120) {
                contentTitle = appName.subSequence(0, 5120);
            }
            // MessageFormat inserts the card title into the chosen format's placeholder, and the
            // result is trimmed before being measured against the limit.
            final String notificationText = MessageFormat.format(titleFormat, dateCardItem.getTitle()).trim();
            CharSequence contentText = notificationText;
            if (contentText != null && notificationText.length() > 5120) {
                contentText = notificationText.subSequence(0, 5120);
            }

            Notification.Builder builder;
            Intent tapIntent;

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // When the lock preference is on, a tap opens LockActivity in mode 1 rather than the
            // card detail, so the card is not shown before unlocking.
            if (sharedPref.getBoolean("PreferenceLockWidgetEnabled", false)) {
                tapIntent = IntentHelper.intentWithExtra(context, LockActivity.class, "Mode", 1);
            } else {
                tapIntent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("EventPosition", 0);
                bundle.putString("EventId", dateCardItem.getEventId());
                bundle.putInt("IntentFrom", 1);
                tapIntent.putExtras(bundle);
            }
            // The request code keeps each card's tap intent separate, because DetailActivity
            // intents differ only in extras. FLAG_UPDATE_CURRENT refreshes those extras if the
            // same card posts again.
            final PendingIntent contentIntent = PendingIntent.getActivity(context, dateCardItem.getRequestCodeToday(), tapIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String GROUP_NOTIFICATION_KEY = null;
            int NOTIFICATION_ID = 0;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The notification id is the card's on-the-day request code. A day-of notification for
            // a card therefore replaces a still-visible day-before one for the same card.
            NOTIFICATION_ID = dateCardItem.getRequestCodeToday();

            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Bundle extras = new Bundle();
            int progressMax = 0;
            int progress = 0;
            boolean indeterminate = false;
            int number = 0;
            int priority = Notification.PRIORITY_DEFAULT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, CHANNEL_ID_ALARM);
            } else {
                builder = new Notification.Builder(context);
            }

            // Only when, icon and FLAG_AUTO_CANCEL were set on the template notification above.
            // The other fields copied here keep their defaults, so of the flag tests only
            // auto-cancel evaluates to true.
            builder.setWhen(notification.when)
                    .setSmallIcon(notification.icon, notification.iconLevel)
                    .setContent(notification.contentView)
                    .setTicker(notification.tickerText, null)
                    .setVibrate(notification.vibrate)
                    .setLights(notification.ledARGB, notification.ledOnMS,
                            notification.ledOffMS)
                    .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(notification.defaults)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentInfo(null)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(notification.deleteIntent)
                    .setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon((Bitmap) null)
                    .setNumber(number)
                    .setProgress(progressMax, progress, indeterminate);

            // The priority takes effect only below API 26. On later versions the importance of the
            // alarm channel decides it.
            builder.setSubText(null)
                    .setUsesChronometer(false)
                    .setPriority(priority);


            // Each action is rebuilt as a platform Notification.Action with generated replies off,
            // no semantic action and no contextual flag. Each setter is called only on the API
            // level that has it, and the same values are mirrored into extras under the
            // support-library keys.
            for (NotificationCompat.Action action : actions) {
                Objects.requireNonNull(action);
                Notification.Action.Builder actionBuilder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    actionBuilder =
                            new Notification.Action.Builder(null, null, null);
                } else {
                    actionBuilder =
                            new Notification.Action.Builder(0, null, null);
                }
                Bundle actionExtras = new Bundle();
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBuilder.setAllowGeneratedReplies(false);
                }
                actionExtras.putInt("android.support.action.semanticAction", 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    actionBuilder.setContextual(false);
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface",
                        false);
                actionBuilder.addExtras(actionExtras);
                builder.addAction(actionBuilder.build());
            }

            // Shows the timestamp taken from notification.when, which is the moment the alarm was
            // received.
            builder.setShowWhen(true);

            builder.setLocalOnly(false)
                    .setGroup(GROUP_NOTIFICATION_KEY)
                    .setGroupSummary(false)
                    .setSortKey(null);

            // VISIBILITY_PRIVATE with no public version lets the system show only a redacted form
            // on a secure lock screen.
            builder.setCategory(null)
                    .setColor(Color.TRANSPARENT)
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setPublicVersion(null)
                    .setSound(notification.sound, notification.audioAttributes);

            // Below API 28 people can only be attached as name strings, so names from personList
            // are merged into names here. On API 28 and later they are added as Person objects
            // further down instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                List<String> newPeople = ListUtils.extractNames(personList);
                names = ListUtils.mergeLists(newPeople, names);
            }

            if (names != null && !names.isEmpty()) {
                for (String person : names) {
                    builder.addPerson(person);
                }
            }


            // Invisible actions are packed under "android.car.EXTENSIONS", each keyed by its index
            // as a string ("0", "1", ...). One copy goes into wearableBundle for API 24 and later,
            // and one into extras for older versions.
            Bundle wearableBundle = null;
            if (invisibleActions.size() > 0) {
                wearableBundle = new Bundle();
                Bundle wearableExtras = wearableBundle.getBundle("android.car.EXTENSIONS");
                if (wearableExtras == null) {
                    wearableExtras = new Bundle();
                }
                Bundle extendAccumulator = new Bundle(wearableExtras);
                Bundle innerBundle = new Bundle();
                for (int actionIndex = 0; actionIndex < invisibleActions.size(); actionIndex++) {
                    String key = Integer.toString(actionIndex);
                    NotificationCompat.Action action = invisibleActions.get(actionIndex);
                    // Builds each action bundle while holding BundleUtils.lock, serializing it
                    // with any other code that synchronizes on that lock.
                    synchronized (BundleUtils.lock) {
                        Bundle actionExtras = new Bundle();
                        Objects.requireNonNull(action);
                        actionExtras.putInt("icon", 0);
                        actionExtras.putCharSequence("title", null);
                        actionExtras.putParcelable("actionIntent", null);
                        Bundle replyExtras = new Bundle();
                        replyExtras.putBoolean("android.support.allowGeneratedReplies",
                                false);
                        actionExtras.putBundle("extras", replyExtras);
                        actionExtras.putParcelableArray("remoteInputs",
                                BundleUtils.toBundles(null));
                        actionExtras.putBoolean("showsUserInterface",
                                false);
                        actionExtras.putInt("semanticAction",
                                0);
                        innerBundle.putBundle(key, actionExtras);
                    }
                }
                wearableExtras.putBundle("invisible_actions", innerBundle);
                extendAccumulator.putBundle("invisible_actions", innerBundle);
                wearableBundle.putBundle("android.car.EXTENSIONS", wearableExtras);
                extras.putBundle("android.car.EXTENSIONS",
                        extendAccumulator);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later this replaces the builder's extras with wearableBundle,
                // which is null when there are no invisible actions.
                builder.setExtras(wearableBundle)
                        .setRemoteInputHistory((CharSequence[]) null);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
                        .setSettingsText(null)
                        .setShortcutId(null)
                        .setTimeoutAfter(0)
                        .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
                // On API 26 and later the channel controls sound, lights and vibration, so the
                // per-notification values are cleared to avoid conflicting with it.
                if (!TextUtils.isEmpty(CHANNEL_ID_ALARM)) {
                    builder.setSound(null)
                            .setDefaults(0)
                            .setLights(Color.TRANSPARENT, 0, 0)
                            .setVibrate(null);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                for (androidx.core.app.Person contact : personList) {
                    Objects.requireNonNull(contact);
                    Person person = new Person.Builder()
                            .setName(null)
                            .setIcon(null)
                            .setUri(null)
                            .setKey(null)
                            .setBot(false)
                            .setImportant(false)
                            .build();
                    builder.addPerson(person);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Lets the system add its own suggested actions to the notification on API 29 and
                // later.
                builder.setAllowSystemGeneratedContextualActions(true);
                builder.setBubbleMetadata(null);
            }

            // The condition reduces to below API 24, where extras are set from the accumulated
            // bundle. API 24 and later already received theirs through setExtras above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                builder.setExtras(extras);
            }
            notificationManager.notify(NOTIFICATION_ID, builder.build());

            Calendar computedRepeatedDateFromDate = DateCardUtils.computeRepeatedDateFromDate(dateCardItem.getDueDate(), dateCardItem.getRepeatType(), dateCardItem.getRepeatInterval(), dateCardItem.isLunarCalendar());
            // Uses the card's next occurrence, recomputed after posting. Both reminders are
            // re-armed only when AppHelper.daysBetween reports more than one day between that
            // occurrence and now; a result of 0 or 1 re-arms nothing.
            long elapsingDays = AppHelper.daysBetween(computedRepeatedDateFromDate, Calendar.getInstance());
            boolean scheduleNextAlarm = (elapsingDays > 1);
            if (scheduleNextAlarm) {
                scheduleAlarms(context, dateCardItem);
            }
        }
    }


    static {
        // Assigns the blank final constant declared at the top of the class.
        NO_REQUEST_CODE = 0;
    }

    /**
     * Cancels both alarms of a card in a realm of its own.
     */
    public static void cancelAlarm(Context context, String eventId) {
        // The try-with-resources closes the realm once cancellation finishes, including when it
        // throws.
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            cancelAlarms(context, realm, eventId);
        }
    }

    /**
     * The caller owns the realm and its lifetime. An unknown eventId returns without touching
     * AlarmManager.
     */
    public static void cancelAlarms(Context context, RealmInstance realmInstance, String eventId) {
        RealmDateContentModel model = RealmDateContentModel.getModelByIdNotManaged(realmInstance, eventId);
        if (model != null) {
            int requestCodeToday = model.getAlarmRequestCodeToday();
            int requestCodeYesterday = model.getAlarmRequestCodeYesterDay();
            // The Intent has the same component and EventId extra as in scheduleAlarm, so only the
            // request code decides which alarm is cancelled. Only alarms whose codes equal those
            // stored on the model are removed.
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("EventId", eventId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCodeToday, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);

            intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("EventId", eventId);
            pendingIntent = PendingIntent.getBroadcast(context, requestCodeYesterday, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);
        }
    }

    /**
     * Reads the two reminder switches (both default to on) and their times (default 09:00).
     * Example: with the defaults, an event on day D gets alarms at 09:00 on D and at 09:00 on D-1.
     * Past times are skipped inside scheduleAlarm.
     */
    public static void scheduleAlarms(Context context, DateCardItem dateCard) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        boolean isInitAlarmToday = sharedPref.getBoolean("PreferenceAlarmToday", true);
        boolean isInitAlarmYesterday = sharedPref.getBoolean("PreferenceAlarmYesterday", true);

        int setTimeHourOne = sharedPref.getInt("PreferenceAlarmTodayHour", 9);
        int setTimeHourTwo = sharedPref.getInt("PreferenceAlarmYesterdayHour", 9);

        int setTimeMinuteOne = sharedPref.getInt("PreferenceAlarmTodayMinute", 0);
        int setTimeMinuteTwo = sharedPref.getInt("PreferenceAlarmYesterdayMinute", 0);

        boolean isNeedToSetAlarm = isInitAlarmToday || isInitAlarmYesterday;

        // Returns early when both reminders are switched off.
        if (!isNeedToSetAlarm) {
            return;
        }

        if (isInitAlarmToday) {
            scheduleAlarm(context, dateCard, "1", setTimeHourOne, setTimeMinuteOne);
        }

        if (isInitAlarmYesterday) {
            scheduleAlarm(context, dateCard, "2", setTimeHourTwo, setTimeMinuteTwo);
        }

    }


}
