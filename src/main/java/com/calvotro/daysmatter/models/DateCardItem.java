/*
 * Holds one card's values as plain fields with getters and setters, plus a few derived answers.
 * isToday and isPreciseCanShow read days, precise and outOfDate, and the two format methods hand
 * the fields to DateTextFormatter. writeToParcel and the Parcel constructor must move the same
 * fields in the same order. Dates travel as epoch milliseconds, with -1 standing for null, and
 * flags travel as 1 or 0. compareTo orders cards by days alone, so two cards with equal counts
 * compare as 0 whatever else differs.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.daysmatter.DateTextFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * One event as the lists, widgets and detail pages show it: its title, the day count to (or since)
 * its next due date, and the flags the cards are drawn from. Built from a stored event by
 * DateCardUtils.fillDateCardItem, or from a milestone by DateCardUtils.fillFromMilestone. Parcelable,
 * as the list, detail and share screens pass it in intents.
 */
public class DateCardItem implements Parcelable, Comparable<DateCardItem> {
    /**
     * The id of the stored event; WidgetItemClickListener2 takes it as the widget's chosen event.
     */
    private String eventId;
    private String eventName;
    private String title;
    /**
     * Returned by both getCategoryIdString and getCategoryId, so the two getters always agree.
     */
    private String categoryIdString;
    private String coverUrl;
    private String milestoneTodayTitle;
    /**
     * The count shown on the card and the only key of compareTo; a value of 0 makes isToday true.
     */
    private int days;
    private int repeatType;
    private int repeatInterval;
    private int buildInCategoryId;
    private int requestCodeToday;
    private int requestCodeYesterday;
    private int textColor;
    private int order;
    private int milestoneDays;
    private int milestoneYears;
    private Date dueDate;
    private Date endDate;
    private Date startDate;
    private Date repeatedDueDate;
    /**
     * Past the due date. It is read by isPreciseCanShow and by the date formatter, and returned by
     * both isOutOfDate and getIsOutOfDate.
     */
    private boolean outOfDate;
    /**
     * The field name keeps its "is" prefix, so its accessors are getIsOutOfEndDate and
     * setIsOutOfEndDate.
     */
    private boolean isOutOfEndDate;
    private boolean lunarCalendar;
    private boolean onTop;
    /**
     * Kept apart from endDate, because getEndDateOrNull goes by endDate alone. isHasEndDate and
     * getHasEndDate both return this flag.
     */
    private boolean hasEndDate;
    private boolean notStar;
    private boolean precise;
    private boolean includeDueDate;
    private boolean selected;
    private boolean enabled;
    private boolean milestone;
    private boolean hasChanged;
    /** The card's colour and icon ids (the calendar's chips read them); null when none was chosen. */
    private String colorId;
    private String iconId;

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    /** The album photo a card stands for (its file's path), null for an event's own card; not parcelled. */
    private String imageId;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryIdString() {
        return categoryIdString;
    }

    public void setCategoryIdString(String categoryIdString) {
        this.categoryIdString = categoryIdString;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMilestoneTodayTitle() {
        return milestoneTodayTitle;
    }

    public void setMilestoneTodayTitle(String milestoneTodayTitle) {
        this.milestoneTodayTitle = milestoneTodayTitle;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public int getBuildInCategoryId() {
        return buildInCategoryId;
    }

    public void setBuildInCategoryId(int buildInCategoryId) {
        this.buildInCategoryId = buildInCategoryId;
    }

    public int getRequestCodeToday() {
        return requestCodeToday;
    }

    public void setRequestCodeToday(int requestCodeToday) {
        this.requestCodeToday = requestCodeToday;
    }

    public int getRequestCodeYesterday() {
        return requestCodeYesterday;
    }

    public void setRequestCodeYesterday(int requestCodeYesterday) {
        this.requestCodeYesterday = requestCodeYesterday;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getMilestoneDays() {
        return milestoneDays;
    }

    public void setMilestoneDays(int milestoneDays) {
        this.milestoneDays = milestoneDays;
    }

    public int getMilestoneYears() {
        return milestoneYears;
    }

    public void setMilestoneYears(int milestoneYears) {
        this.milestoneYears = milestoneYears;
    }

    public Date getDueDate() {
        return dueDate;
    }

    /**
     * Keeps the given Date object itself and the getter returns that same object, so changing it
     * afterwards changes the card.
     */
    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    /** From epoch milliseconds, as the stored event keeps it. */
    public void setDueDate(long millis) {
        this.dueDate = new Date(millis);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /** From epoch milliseconds, as the stored event keeps it. */
    public void setEndDate(long millis) {
        this.endDate = new Date(millis);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /** From epoch milliseconds, as the stored event keeps it. */
    public void setStartDate(long millis) {
        this.startDate = new Date(millis);
    }

    public Date getRepeatedDueDate() {
        return repeatedDueDate;
    }

    /** The repeated due date as a calendar (detail screen, big-date pages). */
    public Calendar getRepeatedDueDateCalendar() {
        // Each call makes a new Calendar in the default zone, so callers may change it freely.
        // repeatedDueDate must be set, since Calendar.setTime reads the date's time and fails on
        // null.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(repeatedDueDate);
        return calendar;
    }

    /** The end date as a calendar, or null when the event has none. */
    public Calendar getEndDateOrNull() {
        // Only endDate is checked: a card with hasEndDate false but an endDate set still gets a
        // calendar.
        if (endDate == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        return calendar;
    }

    public void setRepeatedDueDate(Date repeatedDueDate) {
        this.repeatedDueDate = repeatedDueDate;
    }

    /** From epoch milliseconds, as the stored event keeps it. */
    public void setRepeatedDueDate(long millis) {
        this.repeatedDueDate = new Date(millis);
    }

    public boolean isOutOfDate() {
        return outOfDate;
    }

    /**
     * Returns the same flag as isOutOfDate, under a get-prefixed name.
     */
    public boolean getIsOutOfDate() {
        return outOfDate;
    }

    public void setOutOfDate(boolean outOfDate) {
        this.outOfDate = outOfDate;
    }

    public boolean getIsOutOfEndDate() {
        return isOutOfEndDate;
    }

    public void setIsOutOfEndDate(boolean isOutOfEndDate) {
        this.isOutOfEndDate = isOutOfEndDate;
    }

    public boolean isLunarCalendar() {
        return lunarCalendar;
    }

    public void setLunarCalendar(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public boolean isOnTop() {
        return onTop;
    }

    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    public boolean getHasEndDate() {
        return hasEndDate;
    }

    public boolean isHasEndDate() {
        return hasEndDate;
    }

    public void setHasEndDate(boolean hasEndDate) {
        this.hasEndDate = hasEndDate;
    }

    public boolean isNotStar() {
        return notStar;
    }

    public void setNotStar(boolean notStar) {
        this.notStar = notStar;
    }

    public boolean isPrecise() {
        return precise;
    }

    public void setPrecise(boolean precise) {
        this.precise = precise;
    }

    public boolean isIncludeDueDate() {
        return includeDueDate;
    }

    public void setIncludeDueDate(boolean includeDueDate) {
        this.includeDueDate = includeDueDate;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns this so the call can be chained, for example list.add(item.setSelected(true)).
     */
    public DateCardItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isMilestone() {
        return milestone;
    }

    public void setMilestone(boolean milestone) {
        this.milestone = milestone;
    }

    public boolean isHasChanged() {
        return hasChanged;
    }

    public void setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }

    /** The card bar's title highlight (EventBarView; 0: none) and whether the event is archived. */
    private int highlightColor;
    private boolean archived;

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getCategoryId() {
        return categoryIdString;
    }

    /** The day of the due date itself: no days left and not past. */
    public boolean isToday() {
        // For example, days 0 gives true, and any other count, above or below zero, gives false.
        return days == 0;
    }

    /** Hours, minutes and seconds are shown only for a precise event that is not past. */
    public boolean isPreciseCanShow() {
        // Both flags count: precise true with outOfDate true gives false, and precise false gives
        // false whatever outOfDate is.
        return precise && !outOfDate;
    }

    /** The due date (and end date) as the cards show it (EventCardView). */
    public String getDueDateString(Context context) {
        // The due and end dates, both past flags and the lunar flag go to DateTextFormatter, which
        // builds the text.
        return DateTextFormatter.formatDateRangeFromDates(dueDate, endDate, outOfDate, isOutOfEndDate, lunarCalendar, context);
    }

    /** The title as the cards show it, by the raw-title preference. */
    public String getFormattedTitle(Context context) {
        // Passes the whole card, so the formatter can read any of its fields.
        return DateTextFormatter.formatCardTitle(this, context);
    }

    /**
     * Leaves every int at 0, every boolean false and every reference null until setters fill them.
     */
    public DateCardItem() {
    }

    /** Read back in the order writeToParcel wrote the fields; a missing date was written as -1. */
    protected DateCardItem(Parcel in) {
        // Strings come first, then ints, the four dates, the flags, and lastly icon, colour,
        // highlight and archived. Any change here needs the same change in writeToParcel, or every
        // later field is read from the wrong slot.
        eventId = in.readString();
        eventName = in.readString();
        title = in.readString();
        categoryIdString = in.readString();
        coverUrl = in.readString();
        milestoneTodayTitle = in.readString();
        days = in.readInt();
        repeatType = in.readInt();
        repeatInterval = in.readInt();
        buildInCategoryId = in.readInt();
        requestCodeToday = in.readInt();
        requestCodeYesterday = in.readInt();
        textColor = in.readInt();
        order = in.readInt();
        milestoneDays = in.readInt();
        milestoneYears = in.readInt();
        // Each of the four dates is one long, turned back into a Date or null by readDate.
        dueDate = readDate(in);
        endDate = readDate(in);
        startDate = readDate(in);
        repeatedDueDate = readDate(in);
        // Flags were written as 1 or 0, and any nonzero int reads as true.
        outOfDate = in.readInt() != 0;
        isOutOfEndDate = in.readInt() != 0;
        lunarCalendar = in.readInt() != 0;
        onTop = in.readInt() != 0;
        hasEndDate = in.readInt() != 0;
        notStar = in.readInt() != 0;
        precise = in.readInt() != 0;
        includeDueDate = in.readInt() != 0;
        selected = in.readInt() != 0;
        enabled = in.readInt() != 0;
        milestone = in.readInt() != 0;
        hasChanged = in.readInt() != 0;
        // iconId is read before colorId, as writeToParcel writes them; swapping either side alone
        // would swap icon and colour.
        iconId = in.readString();
        colorId = in.readString();
        highlightColor = in.readInt();
        archived = in.readInt() != 0;
    }

    /**
     * -1 is the null marker, so a date exactly one millisecond before the epoch also reads back as
     * null.
     */
    private static Date readDate(Parcel in) {
        long time = in.readLong();
        return time == -1L ? null : new Date(time);
    }

    /**
     * Parcelable needs this static field to rebuild cards passed in intents; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<DateCardItem> CREATOR = new Creator<DateCardItem>() {
        @Override
        public DateCardItem createFromParcel(Parcel in) {
            return new DateCardItem(in);
        }

        @Override
        public DateCardItem[] newArray(int size) {
            return new DateCardItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads.
        dest.writeString(eventId);
        dest.writeString(eventName);
        dest.writeString(title);
        dest.writeString(categoryIdString);
        dest.writeString(coverUrl);
        dest.writeString(milestoneTodayTitle);
        dest.writeInt(days);
        dest.writeInt(repeatType);
        dest.writeInt(repeatInterval);
        dest.writeInt(buildInCategoryId);
        dest.writeInt(requestCodeToday);
        dest.writeInt(requestCodeYesterday);
        dest.writeInt(textColor);
        dest.writeInt(order);
        dest.writeInt(milestoneDays);
        dest.writeInt(milestoneYears);
        // A null date is written as -1, which readDate turns back into null.
        dest.writeLong(dueDate == null ? -1L : dueDate.getTime());
        dest.writeLong(endDate == null ? -1L : endDate.getTime());
        dest.writeLong(startDate == null ? -1L : startDate.getTime());
        dest.writeLong(repeatedDueDate == null ? -1L : repeatedDueDate.getTime());
        // Each flag is written as 1 for true or 0 for false.
        dest.writeInt(outOfDate ? 1 : 0);
        dest.writeInt(isOutOfEndDate ? 1 : 0);
        dest.writeInt(lunarCalendar ? 1 : 0);
        dest.writeInt(onTop ? 1 : 0);
        dest.writeInt(hasEndDate ? 1 : 0);
        dest.writeInt(notStar ? 1 : 0);
        dest.writeInt(precise ? 1 : 0);
        dest.writeInt(includeDueDate ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(milestone ? 1 : 0);
        dest.writeInt(hasChanged ? 1 : 0);
        dest.writeString(iconId);
        dest.writeString(colorId);
        dest.writeInt(highlightColor);
        // archived is the last value, so a field added later must be written after it here and
        // read after it in the constructor.
        dest.writeInt(archived ? 1 : 0);
    }

    /**
     * Natural order of the lists (DateCardUtils.sortOutOfDateLast sorts each group by it): the
     * fewest days to or since the date first.
     */
    @Override
    public int compareTo(DateCardItem other) {
        // Integer.compare avoids the overflow a subtraction could hit. For example, 3 against 10
        // gives a negative, so the 3-day card sorts first, and equal counts give 0.
        return Integer.compare(days, other.days);
    }
}
