/*
 * Rebuilds the local table of pending sync commits and then starts a sync. It lazily creates the
 * manager's shared CSRealmHolder, refreshes its Realm, and, unless the source is "server_trump",
 * replaces every stored commit wrapper with the commits loaded from the manager, each serialized
 * to JSON. It then calls startSync with the same source and closes the Realm.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.clover_cloud.models.CSRealmHolder;
import com.calvotro.clover_cloud.models.CSRealmSyncCommitWrapperModel;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.List;

public class ApplyTrumpTask implements Runnable {
    public final CloudSyncManager manager;
    public final String source;
    public final Context context;

    public ApplyTrumpTask(CloudSyncManager manager, String source, Context context) {
        this.manager = manager;
        this.source = source;
        this.context = context;
    }

    @Override
    public void run() {
        // The holder lives on the manager, so it is created once here and reused by later tasks.
        if(manager.realmHolder == null){
            manager.realmHolder = new CSRealmHolder();
        }
        Realm realm = manager.realmHolder.getRealm();
        // Refreshing is not allowed while a transaction is open
        realm.checkIfValid();
        // Realm's refresh rejects an open transaction, so this check fails first with a clearer
        // message.
        if(realm.isInTransaction()){
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
        realm.refresh();

        // For "server_trump" the stored commits are left as they are, and only the sync is
        // started.
        if(!source.equals("server_trump")) {
            List<CSSyncCommitModel> commits = manager.loadCommits(context);
            Gson gson = manager.getGson();
            // All existing wrappers are deleted before saving. The table then holds exactly the
            // commits just loaded, with no leftovers from earlier runs.
            CSRealmSyncCommitWrapperModel.deleteAllModel(realm);
            for(CSSyncCommitModel model: commits){
                CSRealmSyncCommitWrapperModel committed = new CSRealmSyncCommitWrapperModel(model.getCommit_id(), model.getModel_id(), gson.toJson(model));
                CSRealmSyncCommitWrapperModel.saveSync(realm, committed);
            }
        }
        // The Realm stays open while startSync runs and is closed only after it returns.
        manager.startSync(context, source, true, false);
        realm.close();
    }
}
