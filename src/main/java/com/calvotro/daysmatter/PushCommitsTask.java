/*
 * Runs on a background executor to store each given commit as a pending wrapper holding its JSON,
 * then starts a merge sync if the owner allows syncing.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.clover_cloud.models.CSRealmSyncCommitWrapperModel;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.google.gson.Gson;

import java.util.List;

public class PushCommitsTask implements Runnable {
  public final CloudSyncManager owner;
  public final List commits;
  public final Context context;

  public PushCommitsTask(CloudSyncManager owner, List commits,
      Context context) {
    this.owner = owner;
    this.commits = commits;
    this.context = context;
  }

  @Override
  public void run() {
    final CloudSyncManager cloudSyncManager = owner;
    RealmInstance realm =
        CloudSyncManager.getRealmHolder(cloudSyncManager).getRealm();
    Gson gson = cloudSyncManager.getGson();

    // The raw list is cast to commit models; enqueueCommits passes only CSSyncCommitModel lists.
    for (CSSyncCommitModel commitModel : (List<CSSyncCommitModel>) commits) {
      CSRealmSyncCommitWrapperModel.saveSync(realm,
          new CSRealmSyncCommitWrapperModel(
              commitModel.getCommit_id(), commitModel.getModel_id(),
              gson.toJson(commitModel)));
    }
    if (cloudSyncManager.canSync(context)) {
      cloudSyncManager.startSync(context, "merge",
          false, false);
    }

    // Closed after startSync is requested, since startSync opens its own Realm on another thread.
    realm.close();
  }
}
