package com.calvotro.daysmatter

import android.content.Context
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

/**
 * The app's sync as its screens show it: (a run of CloudSyncManager.startSync is active,
 * CloudSyncManager.getSyncStatus), read every 200 ms while collected, each change once.
 */
class SyncingStateUseCase(private val context: Context) {
    val syncingStateFlow: Flow<Pair<Boolean, Int>> = flow {
        while (true) {
            emit(SyncPrefs.debugMode to CloudSyncManager.getSyncStatus(context))
            delay(200)
        }
    }.distinctUntilChanged()
}
