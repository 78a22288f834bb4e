/*
 * Contract for the local database that sync writes into: looking up models by name and id, saving
 * models and relations with transactional variants, wiping local data, and reflection helpers for
 * reading model fields and classes.
 */
package com.calvotro.cldb_android

import java.lang.reflect.Field

interface LocalDbController {
    suspend fun findModelByName(modelName: String, modelId: String): Any?
    suspend fun saveModel(models: MutableMap<Any, Boolean>)
    suspend fun findModel(model: Any?): Any?
    suspend fun saveRelation(modelAList: List<LocalRelation>): List<String>
    suspend fun deleteAllLocalData(
        afterDeleteUser: Boolean = false,
        keepMainUser: Boolean = false
    )
    suspend fun runInTransaction(block: suspend () -> Unit)
    suspend fun saveModelInTransaction(models: MutableMap<Any, Boolean>)
    suspend fun saveRelationInTransaction(models:  List<LocalRelation>): List<String>
    fun generateLocalModelByName(modelName: String): Any?
    fun getModelField(it: Any?, field: Field?): Any?
    fun getModelRealClass(realModel: Any?): Class<*>
}
