/*
 * Carries one event's sync attributes: twenty-four fields bound by @Expose and @SerializedName to
 * the JSON keys "1" through "24" in declaration order, plus one unannotated hasEndDate flag.
 * getAttributeType always reports 1000, and every setter returns this so a caller can build the
 * object in one chain. The class stores whatever it is given. It converts nothing and keeps no
 * field in step with another.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncAttributeEvent implements CSBaseSyncAttribute {
    /**
     * Flag-like fields such as this one are ints, not booleans, so the class accepts any int
     * value; whatever reads them decides what counts as set.
     */
    @Expose
    @SerializedName("1")
    private int alwaysOnTop;

    @Expose
    @SerializedName("2")
    private long createdAt;

    @Expose
    @SerializedName("3")
    private int defaultCategoryID;

    /**
     * deletedAt and isDelete (key "13") are separate fields, and setting one leaves the other
     * unchanged.
     */
    @Expose
    @SerializedName("4")
    private long deletedAt;

    /**
     * dueDate and dueDateString are set independently and nothing here derives one from the other.
     * A caller changing one must also set the other if readers expect them to agree.
     */
    @Expose
    @SerializedName("5")
    private long dueDate;

    @Expose
    @SerializedName("6")
    private String dueDateString;

    /**
     * This follows the same pairing as the due date: the long endDate and the text endDateString
     * are stored apart and never reconciled.
     */
    @Expose
    @SerializedName("7")
    private long endDate;

    @Expose
    @SerializedName("8")
    private String endDateString;

    @Expose
    @SerializedName("9")
    private String eventID;


    /**
     * Its accessors are named getiCalEventId and setiCalEventId, keeping the field's lowercase
     * first letter. Code that finds properties by name must use that spelling.
     */
    @Expose
    @SerializedName("10")
    private String iCalEventId;

    @Expose
    @SerializedName("11")
    private int isAccurateDate;

    @Expose
    @SerializedName("12")
    private int isCloudData;

    @Expose
    @SerializedName("13")
    private int isDelete;

    @Expose
    @SerializedName("14")
    private int isPrecise;

    @Expose
    @SerializedName("15")
    private long lastModified;

    @Expose
    @SerializedName("16")
    private int lunarCalendar;

    @Expose
    @SerializedName("17")
    private String name;

    /**
     * repeatInterval and repeatType are plain ints, and this class imposes no range on them.
     */
    @Expose
    @SerializedName("18")
    private int repeatInterval;

    @Expose
    @SerializedName("19")
    private int repeatType;


    /**
     * timezoneOffset is an int while preciseTimeOffset (key "24") is a long, so values beyond the
     * int range fit only in the latter.
     */
    @Expose
    @SerializedName("20")
    private int timezoneOffset;


    /**
     * timezoneName and timezoneOffset are independent fields; the class never derives the offset
     * from the name.
     */
    @Expose
    @SerializedName("21")
    private String timezoneName;

    @Expose
    @SerializedName("22")
    private int unstar;

    @Expose
    @SerializedName("23")
    private int includeDueDate;

    @Expose
    @SerializedName("24")
    private long preciseTimeOffset;
    /**
     * This is a constant code that depends on no field, unlike the category class, whose code
     * depends on its ID.
     */
    @Override
    public int getAttributeType() {
        return 1000;
    }



    public int getAlwaysOnTop() {
        return alwaysOnTop;
    }

    public SyncAttributeEvent setAlwaysOnTop(int alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public SyncAttributeEvent setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public int getDefaultCategoryID() {
        return defaultCategoryID;
    }

    public SyncAttributeEvent setDefaultCategoryID(int defaultCategoryID) {
        this.defaultCategoryID = defaultCategoryID;
        return this;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public SyncAttributeEvent setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
        return this;
    }

    public long getDueDate() {
        return dueDate;
    }

    public SyncAttributeEvent setDueDate(long dueDate) {
        this.dueDate = dueDate;
        return this;
    }

    public String getDueDateString() {
        return dueDateString;
    }

    public SyncAttributeEvent setDueDateString(String dueDateString) {
        this.dueDateString = dueDateString;
        return this;
    }

    public long getEndDate() {
        return endDate;
    }

    public SyncAttributeEvent setEndDate(long endDate) {
        this.endDate = endDate;
        return this;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public SyncAttributeEvent setEndDateString(String endDateString) {
        this.endDateString = endDateString;
        return this;
    }

    public String getEventID() {
        return eventID;
    }

    public SyncAttributeEvent setEventID(String eventID) {
        this.eventID = eventID;
        return this;
    }


    public String getiCalEventId() {
        return iCalEventId;
    }

    public SyncAttributeEvent setiCalEventId(String iCalEventId) {
        this.iCalEventId = iCalEventId;
        return this;
    }

    public int getIsAccurateDate() {
        return isAccurateDate;
    }

    public SyncAttributeEvent setIsAccurateDate(int isAccurateDate) {
        this.isAccurateDate = isAccurateDate;
        return this;
    }

    public int getIsCloudData() {
        return isCloudData;
    }

    public SyncAttributeEvent setIsCloudData(int isCloudData) {
        this.isCloudData = isCloudData;
        return this;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public SyncAttributeEvent setIsDelete(int isDelete) {
        this.isDelete = isDelete;
        return this;
    }

    public int getIsPrecise() {
        return isPrecise;
    }

    public SyncAttributeEvent setIsPrecise(int isPrecise) {
        this.isPrecise = isPrecise;
        return this;
    }

    public long getLastModified() {
        return lastModified;
    }

    public SyncAttributeEvent setLastModified(long lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    public int getLunarCalendar() {
        return lunarCalendar;
    }

    public SyncAttributeEvent setLunarCalendar(int lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
        return this;
    }

    public String getName() {
        return name;
    }

    public SyncAttributeEvent setName(String name) {
        this.name = name;
        return this;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public SyncAttributeEvent setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
        return this;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public SyncAttributeEvent setRepeatType(int repeatType) {
        this.repeatType = repeatType;
        return this;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public SyncAttributeEvent setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
        return this;
    }

    public int getUnstar() {
        return unstar;
    }

    public SyncAttributeEvent setUnstar(int unstar) {
        this.unstar = unstar;
        return this;
    }

    public int getIncludeDueDate() {
        return includeDueDate;
    }

    public SyncAttributeEvent setIncludeDueDate(int includeDueDate) {
        this.includeDueDate = includeDueDate;
        return this;
    }


    public String getTimezoneName() {
        return timezoneName;
    }

    public SyncAttributeEvent setTimezoneName(String timezoneName) {
        this.timezoneName = timezoneName;
        return this;
    }


    public long getPreciseTimeOffset() {
        return preciseTimeOffset;
    }

    public SyncAttributeEvent setPreciseTimeOffset(long preciseTimeOffset) {
        this.preciseTimeOffset = preciseTimeOffset;
        return this;
    }


    private boolean hasEndDate;


    public boolean isHasEndDate() {
        return hasEndDate;
    }

    /**
     * Returns this like the other setters, so it can end a chain that also sets endDate.
     */
    public SyncAttributeEvent setHasEndDate(boolean hasEndDate) {
        this.hasEndDate = hasEndDate;
        return this;
    }


}
