/*
 * Sets up a CldbManager in order: log recorder, then the slot id and its preferences store under
 * slotIdLock, then the database controller, virtual layer and the network, user and sync
 * collaborators.
 */
package com.calvotro.cldb_android

import android.app.Application
import com.calvotro.cldb_android.utils.CLLogHelper
import com.calvotro.cldb_android.utils.ClSharedPreferencesHelper

internal suspend fun CldbManager.runInit(
    localLogRecorder: LocalLogRecorder,
    context: Application,
    appSchemaJson: String,
    remoteSchemaJson: String,
    localDbController: LocalDbController,
    netWorkController: NetWorkController,
    userDataController: UserDataController,
    syncStateListener: SyncStateListener,
    dbDirPath: String,
) {
    CLLogHelper.localLogRecorder = localLogRecorder
    val helper = ClSharedPreferencesHelper(context)
    // Under the lock, storing the helper and choosing between the pending and the stored id form
    // one step for other code holding slotIdLock.
    synchronized(slotIdLock) {
        clSharedPreferencesHelper = helper
        // A slot id set before init is persisted; otherwise the stored one is loaded
        if (hasPendingSlotId) {
            helper.currentSlotId = currentSlotIdValue
            hasPendingSlotId = false
        } else {
            currentSlotIdValue = helper.currentSlotId
            // The loaded id is also pushed to the flow so observers get it.
            _currentSlotIdFlow.value = currentSlotIdValue
        }
    }
    CldbController.init(context, dbDirPath)
    virtualLayer = ClVirtualLayer(context, appSchemaJson, remoteSchemaJson, localDbController)
    this.netWorkController = netWorkController
    this.userDataController = userDataController
    this.syncStateListener = syncStateListener
}
