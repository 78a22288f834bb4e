/*
 * Extensions on CldbManager that drive one sync. applyCommitBatch parses the user commits JSON and
 * then the general commits JSON, applies each ClCommitData through virtualLayer, and collects each
 * apply_group_id in appliedGroupIdList. finishSync then marks that list applied through
 * cldbController, clears it and saves pending relations, so batches must be applied before it
 * runs.
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClCommitData
import com.calvotro.cldb_android.utils.CLLogHelper
import com.calvotro.daysmatter.CommitBatch

suspend fun CldbManager.applyCommitBatch(mz: CommitBatch): Int {
        var commitCount = 0
        CLLogHelper.debugLog(TAG, BatchReceivedLog(mz))
        mz.userCommitsJson?.let { jsonStr ->
            ClCommitData.fromJson(jsonStr)?.forEach { data ->
                CLLogHelper.debugLog(TAG, ApplyCommitStartLog(data))
                // A null commits list adds zero, so a batch whose two entries hold 3 and 2 commits
                // returns 5.
                commitCount += data.commits?.size ?: 0
                virtualLayer.applyCldbData(data, true)
                data.apply_group_id?.let { appliedGroupIdList.add(it) }
                CLLogHelper.debugLog(TAG, ApplyCommitEndLog(data))
            }
        }
        mz.commitsJson?.let { jsonStr ->
            ClCommitData.fromJson(jsonStr)?.forEach { data ->
                CLLogHelper.debugLog(TAG) {
                    "applyUnappliedAll: user size:${data.commits?.size}"
                }
                commitCount += data.commits?.size ?: 0
                virtualLayer.applyCldbData(data, true)
                data.apply_group_id?.let { appliedGroupIdList.add(it) }
                CLLogHelper.debugLog(TAG) {
                    "applyUnappliedAll: user size:${data.commits?.size} finished"
                }
            }
        }
        return commitCount
    }

suspend fun CldbManager.runInTransactionSync(block: suspend () -> Unit) {
        virtualLayer.runIntrans(block)
    }

suspend fun CldbManager.finishSync() {
        val finishCommitResult = cldbController.markApplied(appliedGroupIdList)
        CLLogHelper.debugLog(TAG) {
            "applyUnappliedAll: onFinish appliedGroupIdList size:${appliedGroupIdList.size} result:${finishCommitResult}"
        }
        appliedGroupIdList.clear()
        // 处理所有关系
        virtualLayer.saveAllUnAppliedRelation()
        // The last sync time moves only when the request did not fail, yet onSyncSuccess still
        // fires either way.
        if (!currentSyncRequestFailed) {
            clSharedPreferencesHelper?.lastSyncTime = System.currentTimeMillis()
        }
        syncStateListener.onSyncSuccess()
    }
