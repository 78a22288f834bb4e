/*
 * Stores a batch of commits as Realm commit wrappers, each holding its commit id, model id and
 * JSON. It then notifies the manager through onSaved and closes the Realm.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.clover_cloud.models.CSRealmSyncCommitWrapperModel;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class SyncSaveTask implements Runnable {
    public final SyncManager manager;
    public final List commits;
    public final Context context;

    public SyncSaveTask(SyncManager manager, List commits, Context context) {
        this.manager = manager;
        this.commits = commits;
        this.context = context;
    }

    @Override
    public void run() {
        RealmSession realm = manager.getHolder().getRealm();
        // This Gson writes only fields marked with @Expose, so the stored JSON holds fewer fields
        // than the manager's Gson would produce.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        for(Object commitItem: commits){
            // Every element must be a CSSyncCommitModel. Any other element throws a
            // ClassCastException, which stops the loop after the earlier saves and before onSaved.
            CSSyncCommitModel commit = (CSSyncCommitModel) commitItem;
            CSRealmSyncCommitWrapperModel.saveSync(realm, new CSRealmSyncCommitWrapperModel(commit.getCommit_id(), commit.getModel_id(), gson.toJson(commit)));
        }
        // Called only after every commit in the batch has been saved.
        manager.onSaved(context);
        realm.close();
    }
}
