/*
 * Holds a category's relationships for the CSBaseSyncRelationship contract as three lists of
 * string IDs, bound to JSON keys "1" (matters), "2" (covers) and "3" (backgrounds). Setters return
 * this and store the given list reference, so callers share the list with this object.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncRelationCategory implements CSBaseSyncRelationship {

    /**
     * A list that is never set stays null rather than empty, so readers must check for null.
     */
    @Expose
    @SerializedName("1")
    private List<String> matters;

    @Expose
    @SerializedName("2")
    private List<String> covers;

    @Expose
    @SerializedName("3")
    private List<String> backgrounds;

    public List<String> getBackgrounds() {
        return backgrounds;
    }

    public List<String> getCovers() {
        return covers;
    }

    public List<String> getMatters() {
        return matters;
    }

    public SyncRelationCategory setBackgrounds(List<String> backgrounds) {
        this.backgrounds = backgrounds;
        return this;
    }

    public SyncRelationCategory setCovers(List<String> covers) {
        this.covers = covers;
        return this;
    }

    public SyncRelationCategory setMatters(List<String> matters) {
        this.matters = matters;
        return this;
    }
}
