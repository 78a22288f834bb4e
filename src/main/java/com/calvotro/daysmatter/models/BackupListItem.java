/*
 * One row of a backup list, with a title, a path and a type of TYPE_TEXT or TYPE_BUTTON; the
 * setters return this for chaining.
 */
package com.calvotro.daysmatter.models;

public class BackupListItem {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_BUTTON = 1;

    private String mTitle;
    private String mPath;
    /**
     * Starts at 0, which is TYPE_TEXT, so the two-argument constructor makes a text row.
     */
    private int mType = 0;
    public BackupListItem() {
    }
    public BackupListItem(String title, String path) {
        this();
        this.mTitle = title;
        this.mPath = path;
    }
    /**
     * Stores type as given; values other than the two constants are not rejected.
     */
    public BackupListItem(String title, String path, int type) {
        this();
        this.mTitle = title;
        this.mPath = path;
        this.mType = type;
    }
    public String getPath() {
        return mPath;
    }
    public String getTitle() {
        return mTitle;
    }
    public int getType() {
        return mType;
    }
    public BackupListItem setPath(String path) {
        mPath = path;
        return this;
    }
    public BackupListItem setTitle(String title) {
        mTitle = title;
        return this;
    }
    public BackupListItem setType(int type) {
        mType = type;
        return this;
    }
}
