/*
 * Holds an image's relationships as three lists of string IDs under keys "1" (inMatter), "2"
 * (inCategory) and "3" (bgInCategory). Setters return this and keep the caller's list. Without
 * @Expose, these fields are serialised only by a Gson that is not set to require it.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncRelationImage implements CSBaseSyncRelationship {

    @SerializedName("1")
    private List<String> inMatter;
    @SerializedName("2")
    private List<String> inCategory;
    /**
     * bgInCategory is separate from inCategory, so one ID may appear in both lists, and nothing
     * here removes duplicates.
     */
    @SerializedName("3")
    private List<String> bgInCategory;

    public List<String> getBgInCategory() {
        return bgInCategory;
    }

    public List<String> getInCategory() {
        return inCategory;
    }

    public List<String> getInMatter() {
        return inMatter;
    }

    public SyncRelationImage setBgInCategory(List<String> bgInCategory) {
        this.bgInCategory = bgInCategory;
        return this;
    }

    public SyncRelationImage setInCategory(List<String> inCategory) {
        this.inCategory = inCategory;
        return this;
    }

    public SyncRelationImage setInMatter(List<String> inMatter) {
        this.inMatter = inMatter;
        return this;
    }
}
