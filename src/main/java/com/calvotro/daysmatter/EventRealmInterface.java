/*
 * Declares the accessor contract for one persisted event record: each stored field gets a
 * realmGet$ reader and a realmSet$ writer with the same name and value type. The fields cover the
 * event's name and identifiers, creation, modification and deletion times, the due date and an
 * optional end date with their string forms, the repeat rule, alerts, trash and pinning flags,
 * timezone data, and the ids for its icon, colour and highlight. Callers go through these methods
 * instead of fields, so an implementation decides where each value is kept.
 */
package com.calvotro.daysmatter;

public interface EventRealmInterface {


    public String realmGet$name();

    public long realmGet$createAt();

    public long realmGet$deletedAt();

    public long realmGet$dueDate();

    public boolean realmGet$lunarCalendar();

    /**
     * Alerts are exposed as a RealmList of strings; nothing here fixes the format of each entry.
     */
    public RealmList<String> realmGet$alertList();

    public String realmGet$eventId();

    public int realmGet$alarmRequestCode();

    public long realmGet$lastModified();

    public String realmGet$categoryId();

    public int realmGet$buildInCategoryId();

    public int realmGet$repeatType();

    public int realmGet$interval();

    public boolean realmGet$isCloudData();

    /**
     * Whether an end date applies is kept as its own flag next to endDate, so readers should check
     * hasEndDate before using that value.
     */
    public boolean realmGet$hasEndDate();

    public long realmGet$endDate();

    public boolean realmGet$includeDueDate();

    public boolean realmGet$isAccurateDate();

    public boolean realmGet$alwaysOnTop();

    public boolean  realmGet$inTrash();

    public String  realmGet$dueDateString();

    public String  realmGet$endDateString();

    public boolean realmGet$unStar();

    public long realmGet$preciseTimeOffset();

    public boolean realmGet$isPrecise();

    public int realmGet$timezoneOffset();

    public String realmGet$timezoneName();

    public String realmGet$iconId();

    public String realmGet$colorId();

    public String realmGet$highlightId();

    public void realmSet$name(String s);

    /**
     * Time values are plain longs; apart from parameter names, the interface fixes no unit for
     * them.
     */
    public void realmSet$createAt(long currentNanos);

    public void realmSet$deletedAt(long currentNanos);

    public void realmSet$dueDate(long epochSeconds);

    public void realmSet$lunarCalendar(boolean lunarCalendar);

    public void realmSet$alertList(RealmList<String> alerts);

    public void realmSet$eventId(String s);

    public void realmSet$alarmRequestCode(int currentAlarmRequestCode);

    public void realmSet$lastModified(long currentNanos);

    public void realmSet$categoryId(String customCategoryId);

    public void realmSet$buildInCategoryId(int id);

    public void realmSet$repeatType(int repeat);

    public void realmSet$interval(int interval);

    public void realmSet$isCloudData(boolean isCloudData);

    public void realmSet$hasEndDate(boolean hasEndDate);

    public void realmSet$endDate(long endDate);

    public void realmSet$includeDueDate(boolean includeDueDate);

    public void realmSet$isAccurateDate(boolean isAccurateDate);

    public void realmSet$alwaysOnTop(boolean alwaysOnTop);

    public void realmSet$inTrash(boolean deleteEvent);

    public void realmSet$dueDateString(String dueDateString);

    public void realmSet$endDateString(String dueDateString);

    public void realmSet$unStar(boolean unStar);

    public void realmSet$preciseTimeOffset(long timeOffset);

    public void realmSet$isPrecise(boolean precise);

    public void realmSet$timezoneOffset(int offset);

    public void realmSet$timezoneName(String name);

    public void realmSet$iconId(String iconId);

    public void realmSet$colorId(String colorId);

    public void realmSet$highlightId(String highlightId);

}
