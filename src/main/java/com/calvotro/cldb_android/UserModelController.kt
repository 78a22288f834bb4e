/*
 * Generic storage for user models looked up by user, slot, category and name, with a Flow that
 * observes one category's list, plus lookup by id and bulk save and delete.
 */
package com.calvotro.cldb_android

import kotlinx.coroutines.flow.Flow

interface UserModelController<T : Any> {
    fun observeModelFlowByCategory(
        userId: String,
        slotId: String,
        category: String
    ): Flow<List<T>>

    suspend fun getUserModel(userId: String, slotId: String, category: String, name: String): T?
    suspend fun saveUserModel(models: List<T>)
    suspend fun getUserModelById(id: String): T?
    suspend fun deleteUserModel(models: List<T>)
    suspend fun deleteAllModels()
}
