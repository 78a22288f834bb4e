/*
 * Holds a sync response with these parts: a success flag, the last commit id and sync time, page
 * counts, restore flags, the list of commits, and two nested entities for server settings and a
 * has-commits flag. Most setters return the object for chaining. setServer, setU and the nested
 * setStatus and setHas_commits return void, so they cannot be chained.
 */
package com.calvotro.clover_cloud.models;

import java.io.Serializable;
import java.util.List;

public class CSSyncResponseModel implements Serializable {
    private boolean success;
    private String last_commit_id;
    /**
     * last_synced is a number, and lastSyncedString holds a string beside it. The two are set
     * separately, and nothing here keeps them in step.
     */
    private long last_synced;
    private String lastSyncedString;
    private int total_pages;

    public String getLastSyncedString() {
        return lastSyncedString;
    }

    public CSSyncResponseModel setLastSyncedString(String lastSyncedString) {
        this.lastSyncedString = lastSyncedString;
        return this;
    }

    public int getNext_page() {
        return next_page;
    }

    public CSSyncResponseModel setNext_page(int next_page) {
        this.next_page = next_page;
        return this;
    }

    /**
     * next_page is declared after its accessors but is an ordinary field like the rest. Like
     * total_pages, it is 0 until set.
     */
    private int next_page;
    private boolean restore_from_local;
    private boolean restore;
    /**
     * commits stays null until it is set, so callers must check for null before iterating.
     */
    private List<CSSyncCommitModel> commits;
    private CSServerEntity server;
    private CSUEntity u;

    public List<CSSyncCommitModel> getCommits() {
        return commits;
    }

    public String getLast_commit_id() {
        return last_commit_id;
    }

    public long getLast_synced() {
        return last_synced;
    }

    public CSServerEntity getServer() {
        return server;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public CSUEntity getU() {
        return u;
    }

    public boolean isRestore() {
        return restore;
    }

    public boolean isRestore_from_local() {
        return restore_from_local;
    }

    public boolean isSuccess() {
        return success;
    }

    public CSSyncResponseModel setCommits(List<CSSyncCommitModel> commits) {
        this.commits = commits;
        return this;
    }

    public CSSyncResponseModel setLast_commit_id(String last_commit_id) {
        this.last_commit_id = last_commit_id;
        return this;
    }

    public CSSyncResponseModel setLast_synced(long last_synced) {
        this.last_synced = last_synced;
        return this;
    }

    public CSSyncResponseModel setRestore(boolean restore) {
        this.restore = restore;
        return this;
    }

    public CSSyncResponseModel setRestore_from_local(boolean restore_from_local) {
        this.restore_from_local = restore_from_local;
        return this;
    }

    public void setServer(CSServerEntity server) {
        this.server = server;
    }

    public CSSyncResponseModel setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public CSSyncResponseModel setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
        return this;
    }

    public void setU(CSUEntity u) {
        this.u = u;
    }

    /**
     * As a static nested class, it can be created without an enclosing response. It holds the
     * upload-per-page count and a status as plain ints, both 0 until set.
     */
    public static class CSServerEntity {
        private int upload_per_page;
        private int status;

        public int getStatus() {
            return status;
        }

        public int getUpload_per_page() {
            return upload_per_page;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public CSServerEntity setUpload_per_page(int upload_per_page) {
            this.upload_per_page = upload_per_page;
            return this;
        }
    }

    /**
     * Carries only has_commits, which is false until set.
     */
    public static class CSUEntity {

        public boolean isHas_commits() {
            return has_commits;
        }

        public void setHas_commits(boolean has_commits) {
            this.has_commits = has_commits;
        }

        private boolean has_commits;
    }
}
