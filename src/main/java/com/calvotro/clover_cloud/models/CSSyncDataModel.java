package com.calvotro.clover_cloud.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The data of a commit: the model's attributes under "a" and its relationships under "r".
 */
public class CSSyncDataModel implements Serializable {
    @Expose
    @SerializedName("a")
    private CSBaseSyncAttribute attribute;
    @Expose
    @SerializedName("r")
    private CSBaseSyncRelationship relationship;

    public CSBaseSyncAttribute getAttribute() { return attribute; }
    public CSSyncDataModel setAttribute(CSBaseSyncAttribute attribute) { this.attribute = attribute; return this; }
    public CSBaseSyncRelationship getRelationship() { return relationship; }
    public CSSyncDataModel setRelationship(CSBaseSyncRelationship relationship) { this.relationship = relationship; return this; }
}
