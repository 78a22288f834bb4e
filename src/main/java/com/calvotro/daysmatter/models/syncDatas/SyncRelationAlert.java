/*
 * Lists, under JSON key "1", the string IDs an alert is linked to through inMatter. It implements
 * CSBaseSyncRelationship, and its setter returns this. The list is stored by reference, not
 * copied.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncRelationAlert implements CSBaseSyncRelationship {
    @Expose
    @SerializedName("1")
    private List<String> inMatter;


    public List<String> getInMatter() {
        return inMatter;
    }

    public SyncRelationAlert setInMatter(List<String> inMatter) {
        this.inMatter = inMatter;
        return this;
    }
}
