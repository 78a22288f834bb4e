package com.calvotro.clover_cloud.models;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Body of a push to commits.json: the commits, the device's last sync time, the first-sync policy
 * ("merge", "server_trump", "local_trump"), and page or pagination fields of a long push.
 */
public class CSSyncPushModel {
    @Expose private String last_synced;
    @Expose private List<CSSyncCommitModel> commits;
    @Expose private String migration_policy;
    @Expose private boolean unique;
    @Expose private Integer page;
    @Expose private Integer per_page;
    @Expose private String pagination_id;
    @Expose private Boolean pagination_finish;

    public void setLast_synced(String last_synced) { this.last_synced = last_synced; }
    public void setCommits(List<CSSyncCommitModel> commits) { this.commits = commits; }
    public void setMigration_policy(String migration_policy) { this.migration_policy = migration_policy; }
    public void setUnique(boolean unique) { this.unique = unique; }
    public void setPage(int page) { this.page = page; }
    public void setPer_page(int per_page) { this.per_page = per_page; }
    public void setPagination_id(String pagination_id) { this.pagination_id = pagination_id; }
    public void setPagination_finish(boolean pagination_finish) { this.pagination_finish = pagination_finish; }
}
