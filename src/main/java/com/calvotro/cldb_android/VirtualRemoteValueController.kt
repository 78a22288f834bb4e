/*
 * Stores and reads ClSyncVirtualRemoteValue rows through a DAO taken from the layer's relation
 * database, fulfilling UserModelController. Inserts go straight to the DAO. Deletion runs item by
 * item using userId, slotId, category and key. Reads fetch one row by that composite key or by
 * token, and a Flow observes every row in one category.
 */
package com.calvotro.cldb_android

import com.calvotro.cldb_android.data.dao.ClSyncVirtualRemoteValueDao
import com.calvotro.cldb_android.model.ClSyncVirtualRemoteValue
import com.calvotro.cldb_android.utils.CLLogHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class VirtualRemoteValueController(
    private val layer: ClVirtualLayer,
) : UserModelController<ClSyncVirtualRemoteValue> {

    /**
     * A getter, so the DAO is fetched from layer.relationDatabase on every access rather than
     * cached.
     */
    val dao: ClSyncVirtualRemoteValueDao get() = layer.relationDatabase.clSyncVirtualRemoteValueDao()


    override suspend fun saveUserModel(modelList: List<ClSyncVirtualRemoteValue>) {
        dao.insertModelList(modelList)
    }

    override suspend fun deleteAllModels() {
        // Logs under the layer's TAG before clearing the table.
        CLLogHelper.debugLog(layer.TAG, DeleteAllModelsLog)
        dao.deleteAll()
    }

    override suspend fun deleteUserModel(modelList: List<ClSyncVirtualRemoteValue>) {
        // Issues one DAO delete per item, in list order; an empty list makes no calls.
        modelList.forEach { item ->
            dao.deleteModel(
                userId = item.userId,
                slotId = item.slotId,
                category = item.category,
                key = item.key
            )
        }
    }

    override suspend fun getUserModel(
        userId: String,
        slotId: String,
        category: String,
        key: String
    ): ClSyncVirtualRemoteValue? {
        return dao.findModelByKey(
            userId = userId,
            slotId = slotId,
            category = category,
            key = key
        )
    }

    override suspend fun getUserModelById(id: String): ClSyncVirtualRemoteValue? {
        // The id argument is matched against the stored token, not the composite key.
        return dao.findModelByToken(id)
    }

    override fun observeModelFlowByCategory(
        userId: String,
        slotId: String,
        categoryId: String
    ): Flow<List<ClSyncVirtualRemoteValue>> {
        // distinctUntilChanged drops any list equal to the one before it, so collectors see no
        // repeat when the query re-emits identical rows.
        return (
            dao.observeModelFlowByCategory(
                userId = userId,
                slotId = slotId,
                category = categoryId
            )
        ).distinctUntilChanged()
    }
}
