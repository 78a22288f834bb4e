/*
 * Holds an event's relationships as lists of string IDs under keys "1" (alerts), "2" (categoryID)
 * and "3" (images). It implements CSBaseSyncRelationship with chained setters that keep the
 * caller's list reference rather than a copy.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncRelationEvent implements CSBaseSyncRelationship {
    @Expose
    @SerializedName("1")
    private List<String> alerts;
    /**
     * categoryID is a list, so it can hold several IDs or none. It stays null until a list is set.
     */
    @Expose
    @SerializedName("2")
    private List<String> categoryID;
    @Expose
    @SerializedName("3")
    private List<String> images;

    public List<String> getAlerts() {
        return alerts;
    }

    public List<String> getCategoryID() {
        return categoryID;
    }

    public List<String> getImages() {
        return images;
    }

    public SyncRelationEvent setAlerts(List<String> alerts) {
        this.alerts = alerts;
        return this;
    }

    public SyncRelationEvent setCategoryID(List<String> categoryID) {
        this.categoryID = categoryID;
        return this;
    }

    public SyncRelationEvent setImages(List<String> images) {
        this.images = images;
        return this;
    }
}
