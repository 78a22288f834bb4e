/*
 * Describes one sync commit for JSON exchange: when it was committed, its type, the ids of the
 * commit, its parent and the model it changes, the model type, the schema version, and the payload
 * as a CSSyncDataModel. Every field is public and carries @Expose, and each setter returns the
 * object so calls can be chained.
 */
package com.calvotro.clover_cloud.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Sync Commit Model
 *
 */
public class CSSyncCommitModel implements Serializable{
    @Expose
    public double committed_at;
    @Expose
    public String commit_type;
    @Expose
    public String model_id;
    @Expose
    public String commit_id;
    @Expose
    public String parent_id;
    @Expose
    public String model_type;
    /**
     * data is the only nested object here; how its contents map to JSON depends on the fields of
     * CSSyncDataModel.
     */
    @Expose
    public CSSyncDataModel data;
    @Expose
    public String schema_version;
    /**
     * committed_at is a double, so a fractional time value in the data keeps its fraction.
     */
    public double getCommitted_at() {
        return committed_at;
    }

    public CSSyncCommitModel setCommitted_at(double committed_at) {
        this.committed_at = committed_at;
        return this;
    }

    public String getCommit_type() {
        return commit_type;
    }

    public CSSyncCommitModel setCommit_type(String commit_type) {
        this.commit_type = commit_type;
        return this;
    }

    public String getModel_id() {
        return model_id;
    }

    public CSSyncCommitModel setModel_id(String model_id) {
        this.model_id = model_id;
        return this;
    }

    public String getCommit_id() {
        return commit_id;
    }

    public CSSyncCommitModel setCommit_id(String commit_id) {
        this.commit_id = commit_id;
        return this;
    }

    public String getParent_id() {
        return parent_id;
    }

    public CSSyncCommitModel setParent_id(String parent_id) {
        this.parent_id = parent_id;
        return this;
    }

    public String getModel_type() {
        return model_type;
    }

    public CSSyncCommitModel setModel_type(String model_type) {
        this.model_type = model_type;
        return this;
    }

    public CSSyncDataModel getData() {
        return data;
    }

    public CSSyncCommitModel setData(CSSyncDataModel data) {
        this.data = data;
        return this;
    }

    public String getSchema_version() {
        return schema_version;
    }

    public CSSyncCommitModel setSchema_version(String schema_version) {
        this.schema_version = schema_version;
        return this;
    }
}
