/*
 * Pushes pending sync commits to the server in pages. It reads the wrappers waiting to push from
 * the shared Realm holder and caps them at the page size. A pagination id kept in SyncState ties
 * successive pages together. The stored JSON is decoded back into commit models, and the server
 * API is handed the serialized push model plus the ids of the commits it contains.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.clover_cloud.models.CSRealmHolder;
import com.calvotro.clover_cloud.models.CSRealmSyncCommitWrapperModel;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.models.CSSyncPushModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SyncPushTask implements Runnable {
    public final SyncManager manager;
    public final Context context;
    public final String migrationPolicy;
    public final boolean unique;

    public SyncPushTask(SyncManager manager, Context context, String policy, boolean unique) {
        this.manager = manager;
        this.context = context;
        this.migrationPolicy = policy;
        this.unique = unique;
    }

    @Override
    public void run() {
        // Marks a sync as in progress in the shared SyncState before any work starts.
        SyncState.running = true;
        if(manager.realmHolder == null){
            manager.realmHolder = new CSRealmHolder();
        }
        RealmSession realm = manager.realmHolder.getRealm();
        CSSyncPushModel pushModel = new CSSyncPushModel();
        int pageSize;
        Context context = this.context;
        if(!SyncState.initialized){
            SyncState.init(context);
        }
        pageSize = SyncState.pageSize;
        // An unset page size of 0 falls back to 1000 commits per push.
        if(pageSize == 0)
            pageSize = 1000;

        // A pending pagination id means an earlier push was split into pages
        String paginationId = SyncState.paginationId;
        // Push states are reset only when no paged push is under way, so the states from an
        // earlier page survive between runs.
        if(paginationId == null){
            CSRealmSyncCommitWrapperModel.resetState(realm);
        }
        List<CSRealmSyncCommitWrapperModel> modelList = CSRealmSyncCommitWrapperModel.getAllModelsByState(realm, CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH);
        // Example with pageSize 1000 and 1200 waiting: this run sends the first 1000 under a new
        // pagination id. If a later run finds at most 1000 waiting, the else branch sends them
        // under the same id, marks the push finished and clears the id.
        if(modelList.size() > pageSize){
            modelList = modelList.subList(0, pageSize);
            pushModel.setPer_page(0);
            if(paginationId == null){
                // A new id is made only for the first page, and later oversized pages reuse the
                // stored one.
                paginationId = UUID.randomUUID().toString();
                SyncState.paginationId = paginationId;
            }

            // The migration policy of the paged push is kept in SyncState.
            SyncState.lastMigrationPolicy = migrationPolicy;
            pushModel.setPagination_id(paginationId);
        }else{
            if(paginationId != null){
                pushModel.setPagination_id(paginationId);
                pushModel.setPagination_finish(true);
                SyncState.paginationId = null;
            }
        }

        List<CSSyncCommitModel> list = new ArrayList<>();
        List<String> commits = new ArrayList<>();
        Gson gson = manager.getGson();
        for(CSRealmSyncCommitWrapperModel model: modelList){
            try{
                list.add(gson.fromJson(model.getJsonString(), CSSyncCommitModel.class));
                commits.add(model.getCommitId());
            }catch(Exception ignored){

            }
        }

        if(!SyncState.initialized)
            SyncState.init(context);
        // The push carries the last sync time from SyncState, read after the state has been
        // initialized.
        pushModel.setLast_synced(SyncState.lastSynced);
        pushModel.setCommits(list);
        pushModel.setMigration_policy(migrationPolicy);
        pushModel.setUnique(unique);
        // The commit ids go to the API with the JSON, which lets the result be matched to the
        // stored wrappers.
        manager.getSyncApi(context).push(gson.toJson(pushModel), commits);
        realm.close();
    }
}
