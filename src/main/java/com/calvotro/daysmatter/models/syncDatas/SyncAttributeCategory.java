/*
 * Carries a category's sync attributes, with each field bound by @Expose and @SerializedName to a
 * numeric JSON key from "1" to "9". Callers fill it through chained setters that return this.
 * getAttributeType then reads categoryID and asks CloudPresenter to pick between two type codes,
 * so the code reported depends on which ID was set last. Only isDefault has an initial value; the
 * other fields start at Java defaults (null or 0).
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncAttributeCategory implements CSBaseSyncAttribute {
    @Expose
    @SerializedName("1")
    private String categoryID;

    @Expose
    @SerializedName("2")
    private long createdAt;

    @Expose
    @SerializedName("3")
    private int displayOrder;

    @Expose
    @SerializedName("4")
    private int isCloudData;

    @Expose
    @SerializedName("5")
    private long lastModified;

    @Expose
    @SerializedName("6")
    private String name;

    @Expose
    @SerializedName("7")
    private String defaultCover;


    @Expose
    @SerializedName("8")
    private String icon;

    /**
     * Starts at 1. Because the class has an implicit no-argument constructor, an object Gson reads
     * from JSON that lacks key "9" keeps this 1 rather than 0.
     */
    @Expose
    @SerializedName("9")
    private int isDefault=1;

    /**
     * The type depends on categoryID, so set the ID before asking for it. The result is 1001 only
     * when CloudPresenter.syncBuildInCateIdToLocalId returns 0 (no built-in sync id); every other state gives 1004.
     */
    @Override
    public int getAttributeType() {
        // The lookup runs on every call and is not cached, so changing categoryID through
        // setCategoryID changes the next result.
        if (CloudPresenter.syncBuildInCateIdToLocalId(categoryID)==0)
        {
            return 1001;
        }
        else
        {
            return 1004;
        }
    }



    public String getCategoryID() {
        return categoryID;
    }

    public SyncAttributeCategory setCategoryID(String categoryID) {
        this.categoryID = categoryID;
        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public SyncAttributeCategory setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public SyncAttributeCategory setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
        return this;
    }

    public int getIsCloudData() {
        return isCloudData;
    }

    public SyncAttributeCategory setIsCloudData(int isCloudData) {
        this.isCloudData = isCloudData;
        return this;
    }

    public long getLastModified() {
        return lastModified;
    }

    public SyncAttributeCategory setLastModified(long lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    public String getName() {
        return name;
    }

    public SyncAttributeCategory setName(String name) {
        this.name = name;
        return this;
    }

    public String getDefaultCover() {
        return defaultCover;
    }

    public SyncAttributeCategory setDefaultCover(String defaultCover) {
        this.defaultCover = defaultCover;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public SyncAttributeCategory setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public SyncAttributeCategory setIsDefault(int isDefault) {
        this.isDefault = isDefault;
        return this;
    }
}
