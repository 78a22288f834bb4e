/*
 * Callback for a completed sync; finishSync calls onSyncSuccess as its last step.
 */
package com.calvotro.cldb_android

interface SyncStateListener {
    suspend fun onSyncSuccess()
}
