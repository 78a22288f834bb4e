/*
 * Waits for initialization and a non-null slot id, then relays to the collector each value list
 * the virtual layer emits for the category.
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.model.ClSyncVirtualRemoteValue
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun CldbManager.collectVirtualRemoteValuesByCategory(
    collector: FlowCollector<List<ClSyncVirtualRemoteValue>>,
    categoryId: String
) {
    initializationGate.awaitInitialized()
    // Takes only one slot id, so later slot changes do not switch the stream.
    val currentSlotId = currentSlotIdFlow.filterNotNull().first()
    val userId = userDataController.userId
        ?: throw IllegalStateException("Cannot observe virtual remote values before the user signs in")
    virtualLayer.observeVirtualRemoteValueByCategory(userId, currentSlotId, categoryId)
        .collect { values -> collector.emit(values) }
}
