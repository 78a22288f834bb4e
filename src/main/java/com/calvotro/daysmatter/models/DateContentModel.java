/*
 * Maps legacy event rows through ORMLite, where each @DatabaseField becomes a column named after
 * its Java field. The static helpers run their queries on the DAO that
 * DataBaseHelper.getHelper(context) supplies. add inserts or updates a row; the other helpers read
 * rows back, either all of them or by id, category or the on-top flag.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.calvotro.daysmatter.dao.DataBaseHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite mapping of the legacy "dateContent" table of DaysMatter.db: one event as the old
 * versions stored it. Read once by the import into Realm (DatePresenter.transOldDataToRealm,
 * DateCardUtils.migrateLegacyDatabase) and by old backups.
 */
@Deprecated
@DatabaseTable(tableName = "dateContent")
public class DateContentModel {

    /**
     * ORMLite assigns the id on insert, and allowGeneratedIdInsert also lets a row keep an id
     * already set on it.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private int eventId;
    @DatabaseField
    private String name;
    /**
     * The column takes its name from the field, so the "categoryId" string in getModelByCatId
     * depends on this name.
     */
    @DatabaseField
    private int categoryId;
    @DatabaseField
    private java.util.Date createAt;
    @DatabaseField
    private java.util.Date dueDate;
    @DatabaseField
    private java.util.Date endDate;
    @DatabaseField
    private boolean hasEndDate;
    @DatabaseField
    private boolean lunarCalendar;
    /**
     * Queried by name in getTopModels, so renaming this field breaks that query.
     */
    @DatabaseField
    private boolean alwaysOnTop;
    @DatabaseField
    private int repeatType;

    /** ORMLite builds rows through this no-argument constructor. */
    public DateContentModel() {
    }

    /**
     * createOrUpdate updates the row with this eventId if one exists and inserts a new row
     * otherwise.
     */
    public static void add(Context context, DateContentModel model) {
        DataBaseHelper.getHelper(context).getDateContentRuntimeDao().createOrUpdate(model);
    }

    /**
     * Loads every row into one list in memory.
     */
    public static List<DateContentModel> getAll(Context context) {
        return DataBaseHelper.getHelper(context).getDateContentRuntimeDao().queryForAll();
    }

    /**
     * queryForId returns null when no row has that id.
     */
    public static DateContentModel getModelById(Context context, int eventId) throws SQLException {
        return DataBaseHelper.getHelper(context).getDateContentRuntimeDao().queryForId(eventId);
    }

    /**
     * Returns an empty list, not null, when the category has no events.
     */
    public static List<DateContentModel> getModelByCatId(Context context, int categoryId) throws SQLException {
        return DataBaseHelper.getHelper(context).getDateContentRuntimeDao().queryForEq("categoryId", categoryId);
    }

    /**
     * Counts by loading all the matching rows, giving 0 for an empty category.
     */
    public static int getNumByCatId(Context context, int categoryId) throws SQLException {
        return getModelByCatId(context, categoryId).size();
    }

    /**
     * Returns the rows whose alwaysOnTop column is true, with no ordering asked of the query.
     */
    public static List<DateContentModel> getTopModels(Context context) throws SQLException {
        return DataBaseHelper.getHelper(context).getDateContentRuntimeDao().queryForEq("alwaysOnTop", true);
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public java.util.Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(java.util.Date createAt) {
        this.createAt = createAt;
    }

    public java.util.Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(java.util.Date dueDate) {
        this.dueDate = dueDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public boolean isHasEndDate() {
        return hasEndDate;
    }

    public void setHasEndDate(boolean hasEndDate) {
        this.hasEndDate = hasEndDate;
    }

    public boolean isLunarCalendar() {
        return lunarCalendar;
    }

    public void setLunarCalendar(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public boolean isAlwaysOnTop() {
        return alwaysOnTop;
    }

    public void setAlwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }
}
