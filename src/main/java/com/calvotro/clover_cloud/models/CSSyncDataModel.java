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

    /** The commit's model type and id, kept beside the data; not part of the JSON. */
    private transient int attributeType;
    private transient String modelId;

    public int getAttributeType() { return attributeType; }
    public CSSyncDataModel setAttributeType(int attributeType) { this.attributeType = attributeType; return this; }
    public String getModelId() { return modelId; }
    public CSSyncDataModel setModelId(String modelId) { this.modelId = modelId; return this; }
    public CSBaseSyncAttribute getAttribute() { return attribute; }
    public CSSyncDataModel setAttribute(CSBaseSyncAttribute attribute) { this.attribute = attribute; return this; }
    public CSBaseSyncRelationship getRelationship() { return relationship; }
    public CSSyncDataModel setRelationship(CSBaseSyncRelationship relationship) { this.relationship = relationship; return this; }
}
