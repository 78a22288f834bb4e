package com.calvotro.daysmatter.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite mapping of the legacy "history" table of DaysMatter.db ("on this day" entries, which
 * RealmHistoryModel holds now); HistoryDao reads and deletes it by date.
 */
@Deprecated
@DatabaseTable(tableName = "history")
public class HistoryModel {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String date;
    @DatabaseField
    private String year;
    @DatabaseField
    private String content;

    /** ORMLite builds rows through this no-argument constructor. */
    public HistoryModel() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
