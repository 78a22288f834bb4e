package com.calvotro.daysmatter.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvotro.daysmatter.models.BackgroundImageModel;
import com.calvotro.daysmatter.models.DateCateModel;
import com.calvotro.daysmatter.models.DateContentModel;
import com.calvotro.daysmatter.models.HistoryModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper for the file DaysMatter.db at schema version 1. The three DAO fields start null;
 * the get*RuntimeDao getters fill them on first use.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    public static DataBaseHelper instance;

    public RuntimeExceptionDao<DateContentModel, Integer> dateContentDao = null;
    public RuntimeExceptionDao<DateCateModel, Integer> dateCateDao = null;
    public RuntimeExceptionDao<BackgroundImageModel, Integer> backgroundImageDao = null;

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    /**
     * Runs when the stored version is below the one given to the constructor. It drops all four
     * tables, with errors ignored, and then recreates them empty, so their rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
        // A failure on one drop skips the drops after it. The exception is only printed, so the
        // upgrade itself does not fail.
        try {
            TableUtils.dropTable(connectionSource, DateContentModel.class, true);
            TableUtils.dropTable(connectionSource, DateCateModel.class, true);
            TableUtils.dropTable(connectionSource, HistoryModel.class, true);
            TableUtils.dropTable(connectionSource, BackgroundImageModel.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.createTableIfNotExists(connectionSource, DateContentModel.class);
            TableUtils.createTableIfNotExists(connectionSource, DateCateModel.class);
            TableUtils.createTableIfNotExists(connectionSource, HistoryModel.class);
            TableUtils.createTableIfNotExists(connectionSource, BackgroundImageModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public DataBaseHelper(Context context) {
        // Raising this version number is what makes existing installs run onUpgrade.
        super(context, "DaysMatter.db", null, 1);
    }

    /** The one helper of the application, made on first use. */
    public static synchronized DataBaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public RuntimeExceptionDao<DateContentModel, Integer> getDateContentRuntimeDao() {
        if (dateContentDao == null) {
            dateContentDao = getRuntimeExceptionDao(DateContentModel.class);
        }
        return dateContentDao;
    }

    public RuntimeExceptionDao<DateCateModel, Integer> getDateCateRuntimeDao() {
        if (dateCateDao == null) {
            dateCateDao = getRuntimeExceptionDao(DateCateModel.class);
        }
        return dateCateDao;
    }

    public RuntimeExceptionDao<BackgroundImageModel, Integer> getImageRuntimeDao() {
        if (backgroundImageDao == null) {
            backgroundImageDao = getRuntimeExceptionDao(BackgroundImageModel.class);
        }
        return backgroundImageDao;
    }

}
