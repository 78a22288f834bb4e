/*
 * Processes sync responses on a cached executor: it marks the wrappers for the pushed ids as
 * PUSHED, then either starts a follow-up sync, requests the next page, or applies the gathered
 * commits to the config Realm. Pages accumulate across successive callbacks in the static
 * CloudSyncClient.syncCommits list, while the first page's restore flag waits in
 * presenter.loginRequired until the final page. After a successful apply, PUSHED wrappers are
 * deleted, the sync string and time are saved, and pending local changes are pushed when
 * localProUnlocked is set. Every exit except the next-page request resets SyncPrefs.debugMode.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvotro.clover_cloud.models.CSRealmHolder;
import com.calvotro.clover_cloud.models.CSRealmSyncCommitWrapperModel;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.models.CSSyncPushModel;
import com.calvotro.clover_cloud.models.CSSyncResponseModel;
import com.calvotro.clover_cloud.ui.activity.CSBaseSyncInitActivity;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.ui.activity.SyncInitActivity;
import com.google.gson.Gson;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the result of a sync request.
 * Marks the pushed commits, requests further pages of a paged response,
 * applies the received commits to the local Realm database, persists sync
 * metadata and pushes pending local changes afterwards.
 */
public class SyncCommitCallback implements ApiCallback<CSSyncResponseModel> {

    /**
     * Raw list of commit-wrapper ids sent in the push; the runnable casts it to List<String>, so
     * each element must be a String.
     */
    public final List pendingIds;
    public final CloudSyncClient presenter;

    public SyncCommitCallback(CloudSyncClient cloudSyncClient, List pendingIds) {
        this.presenter = cloudSyncClient;
        this.pendingIds = pendingIds;
    }

    @Override
    public void onFailure(Call<CSSyncResponseModel> call, Throwable t) {
        call.cancel();
        SyncPrefs.debugMode = false;
        // The realm is opened only for the push and closed right after; without localProUnlocked a
        // failure does nothing more.
        if (SyncPrefs.localProUnlocked) {
            CloudSyncClient client = presenter;
            if (client.realmHolder == null) {
                client.realmHolder = new CSRealmHolder();
            }
            RealmInstance realm = client.realmHolder.getRealm();
            presenter.getUserStore().pushIfPending(presenter.getContext(), realm);
            realm.close();
        }
    }

    @Override
    public void onResponse(Call<CSSyncResponseModel> call, Response<CSSyncResponseModel> response) {

        // Not modified: nothing new on the server
        if (response.code() == 304) {
            // A 304 counts as a completed sync: the time is saved and any partially gathered
            // commits are dropped.
            long tamp = System.currentTimeMillis();
            SyncPrefs.saveLastSyncTime(presenter.getContext(), tamp);
            SyncPrefs.debugMode = false;
            presenter.onSyncRequired();
            if (CloudSyncClient.syncCommits != null) CloudSyncClient.syncCommits.clear();
            SyncPrefs.debugMode = false;
            return;
        }

        // A missing body stops here, so pendingIds are not marked PUSHED and syncCommits keeps
        // whatever it held.
        if (response.body() == null) {
            SyncPrefs.debugMode = false;
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Read inside the runnable; the body object was already checked non-null before
                // scheduling.
                CSSyncResponseModel data = response.body();

                CloudSyncClient client = presenter;
                if (client.realmHolder == null) {
                    client.realmHolder = new CSRealmHolder();
                }
                RealmInstance syncRealm = client.realmHolder.getRealm();
                // Marked before any branch, so even the success and next-page paths record these
                // wrappers as PUSHED.
                if (pendingIds != null && pendingIds.size() > 0) {
                    for (String id : (List<String>) pendingIds) {
                        CSRealmSyncCommitWrapperModel.changeModelStateById(syncRealm, id, CSRealmSyncCommitWrapperModel.PUSH_STATE.PUSHED);
                    }

                }
                // On a success flag nothing is applied; the sync realm is closed and a new sync
                // starts for the cached user id.
                if (data.isSuccess()) {
                    syncRealm.close();
                    SyncPrefs.debugMode = false;
                    presenter.getUserStore().startSync(presenter.getContext(), SyncPrefs.cachedUserId, false, true);
                    return;
                }
                int totalPages = data.getTotal_pages();
                int nextPage = data.getNext_page();
                // Paging example: total 3 with next 2 adds page 1 and requests page 2; next 3 adds
                // page 2 and requests page 3; next 0 falls to the else branch with all three pages
                // gathered.
                if (totalPages > 1 && nextPage != 0) {
                    if (CloudSyncClient.syncCommits == null) {
                        CloudSyncClient.syncCommits = new ArrayList<>();
                    }
                    CloudSyncClient.syncCommits.addAll(data.getCommits());
                    // Next page 2 means this response was page 1, whose restore flag is stored
                    // until the last page arrives.
                    if (nextPage == 2) {
                        presenter.loginRequired = data.isRestore();
                    }
                    // Request the next page of commits
                    Context context = presenter.getContext();
                    Gson gson = new Gson();
                    CSSyncPushModel pushModel = new CSSyncPushModel();
                    // Preferences are loaded on demand so lastSyncString is populated before it is
                    // sent.
                    if (!SyncPrefs.synced) {
                        SyncPrefs.loadPrefs(context);
                    }
                    pushModel.setLast_synced(SyncPrefs.lastSyncString);
                    // Follow-up page requests carry no commits, only the page number with the
                    // merge policy and non-unique flag.
                    pushModel.setCommits(null);
                    pushModel.setMigration_policy("merge");
                    pushModel.setUnique(false);
                    pushModel.setPage(nextPage);
                    CloudSessionManager.getInstance(context).postSyncData(gson.toJson(pushModel), null);
                } else {
                    List<CSSyncCommitModel> commits = data.getCommits();
                    if (commits != null) {
                        if (CloudSyncClient.syncCommits == null) {
                            CloudSyncClient.syncCommits = new ArrayList<>();
                        }
                        CloudSyncClient.syncCommits.addAll(commits);
                    }

                    // Only the last page of a multi-page sync takes the restore flag saved from
                    // page 1; a single-page response keeps its own flag.
                    if (totalPages > 1 && nextPage == 0) {
                        data.setRestore(presenter.loginRequired);
                        presenter.loginRequired = false;
                    }

                    RealmInstance configRealm = presenter.getConfig();
                    CloudSyncManager userStore = presenter.getUserStore();
                    Context context = presenter.getContext();
                    // Holds every page's commits, not just this response's.
                    List<CSSyncCommitModel> commitList = CloudSyncClient.syncCommits;
                    applyCommits:
                    {
                        // When user and server info are present, only settings are handled and no
                        // commits are applied in this pass.
                        if (data.getU() != null && data.getServer() != null) {
                            // The chained assignment updates the static SyncPrefs value and
                            // persists the same number.
                            int uploadPerPage = SyncPrefs.uploadPerPage = data.getServer().getUpload_per_page();
                            context.getApplicationContext()
                                    .getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).edit()
                                    .putInt("CS_PREFERENCE_KEY_UPLOAD_PER_PAGE", uploadPerPage).apply();
                            if (data.getServer().getStatus() == 1 && CloudSyncManager.getUser(context) != null) {
                                boolean hasCommits = data.getU().isHas_commits();
                                // With sync disabled, the init screen opens with page type 1 if
                                // the server reports commits and 3 otherwise, unless it cannot be
                                // shown or is already on top.
                                if (!SyncPrefs.isSyncEnabled(context)) {
                                    if (hasCommits) {
                                        if (CSBaseSyncInitActivity.canShow(context)
                                                && !CSBaseSyncInitActivity.isActivityOnTop(context,
                                                "com.calvotro.daysmatter.ui.activity.SyncInitActivity")) {
                                            Intent intent = new Intent(context, SyncInitActivity.class);
                                            intent.putExtra("ARG_PAGE_TYPE", 1);
                                            // Starting an activity from a non-Activity context
                                            // requires FLAG_ACTIVITY_NEW_TASK.
                                            if (!(context instanceof Activity)) {
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }
                                            context.startActivity(intent);
                                        }
                                    } else {
                                        if (CSBaseSyncInitActivity.canShow(context)
                                                && !CSBaseSyncInitActivity.isActivityOnTop(context,
                                                "com.calvotro.daysmatter.ui.activity.SyncInitActivity")) {
                                            Intent intent = new Intent(context, SyncInitActivity.class);
                                            intent.putExtra("ARG_PAGE_TYPE", 3);
                                            if (!(context instanceof Activity)) {
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        } else {
                            try {
                                configRealm.beginTransaction();
                                // Deleting all data shares the transaction with applying commits,
                                // so a failure cancels both together.
                                if (data.isRestore()) {
                                    EntryDataManager.deleteAllData(context, configRealm);
                                }
                                userStore.applyCommits(context, configRealm, commitList);
                                configRealm.commitTransaction();
                            } catch (Throwable e) {
                                // On failure the gathered commits are discarded and the
                                // transaction is cancelled only if the realm is open and
                                // mid-transaction.
                                if (commitList != null) {
                                    commitList.clear();
                                }
                                if (!configRealm.isClosed() && configRealm.isInTransaction()) {
                                    configRealm.cancelTransaction();
                                }
                                // Leaving the block skips the re-apply, PUSHED cleanup, timestamp
                                // saves and refresh, but the realms are still closed and the push
                                // still runs.
                                break applyCommits;
                            }

                            // Re-apply received commits for models that still wait to be pushed
                            List<CSRealmSyncCommitWrapperModel> waitingModels = CSRealmSyncCommitWrapperModel.getAllModelsByState(syncRealm,
                                    CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH);
                            // For each received commit, a query counts WAIT_TO_PUSH wrappers with
                            // the same model id; matching commits are applied again in a second
                            // transaction.
                            if (waitingModels.size() > 0 && commitList != null && commitList.size() > 0) {
                                ArrayList<CSSyncCommitModel> pendingCommits = new ArrayList<>();
                                for (CSSyncCommitModel commit : commitList) {
                                    syncRealm.checkIfValid();
                                    RealmQuery<CSRealmSyncCommitWrapperModel> query = new RealmQuery<>(syncRealm, CSRealmSyncCommitWrapperModel.class);
                                    query.equalTo("pushState", CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH.getIndex());
                                    query.equalTo("modelId", commit.getModel_id());
                                    if (query.count() > 0L) {
                                        pendingCommits.add(commit);
                                    }
                                }
                                if (pendingCommits.size() > 0) {
                                    configRealm.beginTransaction();
                                    userStore.applyCommits(context, configRealm, pendingCommits);
                                    configRealm.commitTransaction();
                                }
                            }
                            // Cleared after a successful apply so the next sync starts with an
                            // empty accumulation.
                            if (commitList != null) {
                                commitList.clear();
                            }
                            CSRealmSyncCommitWrapperModel.deleteModelByStateSync(syncRealm,
                                    CSRealmSyncCommitWrapperModel.PUSH_STATE.PUSHED);
                            // Saved only after commits are applied, so a failed apply leaves the
                            // previous sync markers in place.
                            SyncPrefs.saveLastSyncString(context, data.getLastSyncedString());
                            SyncPrefs.saveLastSyncTime(context, System.currentTimeMillis());

                            // Tests this response's own commits, so in a multi-page sync only the
                            // final page decides; commits on page 1 alone trigger no refresh.
                            if (data.getCommits() != null && data.getCommits().size() > 0) {
                                // try-with-resources closes the relation realm even if merging
                                // throws.
                                try (RealmInstance relationRealm = RealmInstance.openDefault()) {
                                    EntryDataManager.INSTANCE.mergeRelations(context, relationRealm);
                                }
                                EntryDataManager.invalidateCache(context);
                                EventBus.getDefault().post(new EventBusMessageLocalRefresh());
                            }
                        }
                    }

                    // The config realm closes on every path of this branch, while the sync realm
                    // stays open for pushIfPending.
                    configRealm.close();
                    SyncPrefs.debugMode = false;
                    if (SyncPrefs.localProUnlocked) {
                        presenter.getUserStore().pushIfPending(presenter.getContext(), syncRealm);
                    }
                }
                // Closes the sync realm for both the next-page and the apply paths.
                syncRealm.close();
            }
        };
        // All response handling, including Realm work and activity launches, runs on the cached
        // executor rather than the callback thread.
        ExecutorHolder.getCachedExecutor().execute(runnable);
    }
}
