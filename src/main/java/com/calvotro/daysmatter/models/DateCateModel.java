/*
 * Maps the dateCategory table through ORMLite annotations: a generated int id, a name, creation
 * and modification dates and a display order. Each static data operation first obtains the shared
 * DAO through getDateCateDao before it ends, so instances work only as plain holders filled by the
 * constructors and setters. The constructors differ only in which dates they set and whether the
 * current time is used.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.calvotro.daysmatter.DateCateDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@Deprecated
@DatabaseTable(tableName = "dateCategory")
public class DateCateModel {

    /**
     * Shared by every caller once created: getDateCateDao fills it on first use and never replaces
     * it.
     */
    private static DateCateDao dateCateDao;

    /**
     * Left at 0, the database generates the id on insert; allowGeneratedIdInsert lets an object
     * that already carries an id be inserted with that id.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private int categoryId;

    @DatabaseField
    private String catName;

    @DatabaseField
    private Date createdAt;

    @DatabaseField
    private Date lastModified;

    /**
     * No constructor sets it, so it stays 0 until setDisplayOrder is called.
     */
    @DatabaseField
    private int displayOrder;

    // The legacy category table is no longer accessible: each of these operations always fails.
    public static void add(DateCateModel model, Context context) {
        Objects.requireNonNull(getDateCateDao(context));
        model.getCategoryId();
        throw new NullPointerException();
    }

    public static DateCateModel getModelById(Context context, int id) throws SQLException {
        Objects.requireNonNull(getDateCateDao(context));
        throw new NullPointerException();
    }

    public static DateCateModel getModelByName(Context context, String catName) throws SQLException {
        Objects.requireNonNull(getDateCateDao(context));
        throw new NullPointerException();
    }

    public static boolean isModelExist(Context context, int id) throws SQLException {
        Objects.requireNonNull(getDateCateDao(context));
        throw new NullPointerException();
    }

    public static List<DateCateModel> getAll(Context context) {
        Objects.requireNonNull(getDateCateDao(context));
        throw new NullPointerException();
    }

    public static List<DateCateModel> getAllCustom(Context context) throws SQLException {
        Objects.requireNonNull(getDateCateDao(context));
        throw new NullPointerException();
    }

    public static void deleteAll(Context context) throws SQLException {
        Objects.requireNonNull(getDateCateDao(context));
        throw new NullPointerException();
    }

    public static void deleteAllCustom(Context context) throws SQLException {
        Objects.requireNonNull(getDateCateDao(context));
        throw new NullPointerException();
    }

    public static int deleteModelById(Context context, int id) throws SQLException {
        Objects.requireNonNull(getDateCateDao(context));
        throw new NullPointerException();
    }

    public static void resetIndex(Context context) throws SQLException {
        Objects.requireNonNull(getDateCateDao(context));
        throw new NullPointerException();
    }

    /**
     * Stamps lastModified with the current time; createdAt stays null.
     */
    public DateCateModel() {
        lastModified = Calendar.getInstance().getTime();
    }

    /**
     * Same stamping as the no-argument constructor; createdAt is still null and displayOrder is 0.
     */
    public DateCateModel(int categoryId, String catName) {
        this.categoryId = categoryId;
        this.catName = catName;
        lastModified = Calendar.getInstance().getTime();
    }

    /**
     * Takes both dates as given, nulls included, with no current-time default.
     */
    public DateCateModel(int categoryId, String catName, Date createdAt, Date lastModified) {
        this.categoryId = categoryId;
        this.catName = catName;
        this.createdAt = createdAt;
        this.lastModified = lastModified;
    }

    /**
     * Creates the DAO on the first call and returns that same one afterwards; the context argument
     * plays no part in it.
     */
    public static DateCateDao getDateCateDao(Context context) {
        if (dateCateDao == null) {
            dateCateDao = new DateCateDao();
        }
        return dateCateDao;
    }

    public String getCatName() {
        return catName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
