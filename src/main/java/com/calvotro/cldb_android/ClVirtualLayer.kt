/*
 * Converts between a commit-based sync format and local storage, using attribute ids and types
 * from two JSON schemas: one for app models and one for virtual remote values. Incoming data
 * enters through applyCldbData. Relation commits are written to a Room relation table. Other
 * commits are mapped by reflection onto loaded or newly generated models, which are saved through
 * the remote-value controller and LocalDbController. The touched relation rows are then passed to
 * the controller. Outgoing data goes through saveLocalData, modelToCommitData and
 * localToClCommitEntity, which compare each model with its stored copy so that only changed fields
 * are sent. Relation rows carry a status: 0 after an incoming upsert, 1 after an incoming delete,
 * and 2 once an upsert has been saved by the controller.
 */
package com.calvotro.cldb_android

import android.app.Application
import android.util.Log
import androidx.room.Room
import com.calvotro.cldb_android.data.dao.ClVirtualRelationDao
import com.calvotro.cldb_android.data.db.ClVirtualLayerDatabase
import com.calvotro.cldb_android.model.ClCommitData
import com.calvotro.cldb_android.model.ClCommitEntity
import com.calvotro.cldb_android.model.ClDataEntity
import com.calvotro.cldb_android.model.ClDataModel
import com.calvotro.cldb_android.model.ClModel
import com.calvotro.cldb_android.model.ClSyncVirtualRemoteValue
import com.calvotro.cldb_android.model.ClVirtualRelation
import com.calvotro.cldb_android.model.ClVirtualSchema
import com.calvotro.cldb_android.model.getClFieldName
import com.calvotro.cldb_android.utils.CLLogHelper
import com.calvotro.cldb_android.utils.toBoolean
import com.calvotro.cldb_android.utils.toInt
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.UUID

/**
 * Unless a database is passed in, each instance builds its own Room database named "relation.db"
 * from the given Application.
 */
class ClVirtualLayer(
    context: Application,
    appSchemaJson: String,
    remoteSchemaJson: String,
    val localDbController: LocalDbController,
    val relationDatabase: ClVirtualLayerDatabase = Room.databaseBuilder(
        context,
        ClVirtualLayerDatabase::class.java,
        "relation.db"
    ).build(),
) {
    val TAG = "ClVirtualLayer"
    val schemaModel: ClVirtualSchema = ClVirtualSchema.fromJson(appSchemaJson)
    /**
     * Construction fails with a NullPointerException if the app schema has no model whose type
     * equals MODEL_TYPE_RELATION.
     */
    val relationSchema = schemaModel.model.find { it.type == MODEL_TYPE_RELATION }!!
    private val remoteValueSchemaModel = ClVirtualSchema.fromJson(remoteSchemaJson)
    /**
     * Only the first model of the remote-value schema is used, and an empty model list throws when
     * the instance is built.
     */
    val remoteValueSchema = remoteValueSchemaModel.model[0]

    /**
     * The getter asks the database for the DAO on every access instead of caching it.
     */
    val relationDao: ClVirtualRelationDao
        get() = relationDatabase.clVirtualRelationDao()

    val virtualRemoteValueController: UserModelController<ClSyncVirtualRemoteValue> =
        VirtualRemoteValueController(this)

    /**
     * serializeNulls makes null properties appear as JSON null, both in the string returned by
     * saveLocalData and in Json attributes that are serialized from objects.
     */
    val gson = GsonBuilder().serializeNulls().create()

    /**
     * A null commits list returns null rather than an empty list, and applyCldbData uses that null
     * to stop early. For example, relation commits with ids a, a and b give [a, b]; commits
     * without a model_id are dropped.
     */
    private fun getRelationIdListFromCommit(data: ClCommitData): List<String>? {
        val commits = data.commits ?: return null
        return commits.asSequence()
            .filter { it.model_type == MODEL_TYPE_RELATION.toString() }
            .mapNotNull { it.model_id }
            .distinct()
            .toList()
    }

    /**
     * Empty strings count as missing, so a relation needs a non-empty modelType, leftModelID and
     * rightModelID to pass.
     */
    private fun hasCompleteBusinessKey(relation: ClVirtualRelation): Boolean {
        return !relation.modelType.isNullOrEmpty() &&
            !relation.leftModelID.isNullOrEmpty() &&
            !relation.rightModelID.isNullOrEmpty()
    }

    /**
     * Relation commits are stored first. Model commits are then turned into objects, and the
     * remote values among them go to their own controller. The whole map, remote values included,
     * is then passed to LocalDbController, in a transaction when inTransaction is set. Last, the
     * relation rows named by this commit are reloaded and passed to saveRelation, so their status
     * is settled after the models exist.
     */
    suspend fun applyCldbData(data: ClCommitData, inTransaction: Boolean = false) {
        CLLogHelper.debugLog(TAG) { "applyCldbData start" }
        saveRelationFromCommitData(data)
        CLLogHelper.debugLog(TAG) { "applyCldbData saved relation" }
        val localModelData = getLocalModelFromCommit(data)
        CLLogHelper.debugLog(TAG) { "applyCldbData local models: ${localModelData.size}" }
        saveUserModel(localModelData)
        CLLogHelper.debugLog(TAG) { "applyCldbData saved user model" }
        if (inTransaction) {
            localDbController.saveModelInTransaction(localModelData)
        } else {
            localDbController.saveModel(localModelData)
        }
        CLLogHelper.debugLog(TAG) { "applyCldbData saved model" }
        // The run happens only when commits is null. An empty commit list carries on, but it
        // yields no ids, and saveRelation returns at once.
        val relationIdList = getRelationIdListFromCommit(data) ?: run {
            CLLogHelper.debugLog(TAG) { "applyCldbData end" }
            return
        }
        CLLogHelper.debugLog(TAG) { "applyCldbData relation ids: $relationIdList" }
        val relationData = getLocalRelationModelByIdList(relationIdList)
        saveRelation(relationData, inTransaction)
        CLLogHelper.debugLog(TAG) { "applyCldbData end" }
    }

    /**
     * Converts a commit value into the local field type. A Date in seconds becomes milliseconds,
     * so 1.5 gives 1500L. Json keeps a String as it is and serializes anything else with gson. The
     * integer types truncate through Number.toInt, so 3.0 gives 3. Unknown types pass through
     * unchanged. A null value stays null.
     */
    fun commitDataToLocalValue(aType: String, value: Any?): Any? {
        var res = value
        if (res != null) {
            try {
                res = when (aType) {
                    "URI", "String" -> {
                        res.toString()
                    }

                    "Date" -> {
                        ((res as Number).toDouble() * 1000).toLong()
                    }

                    "Json" -> {
                        res as? String ?: gson.toJson(res)
                    }

                    "Integer 16", "Integer 24", "Integer 32" -> {
                        (res as Number).toInt()
                    }

                    "Boolean" -> {
                        res.toBoolean()
                    }

                    else -> {
                        res
                    }
                }
            } catch (e: Exception) {
                // res still holds the original value here, because the failing cast threw before
                // the assignment. The field then receives null, for example when a Date arrives as
                // a String.
                Log.e(TAG, "commitDataToLocalValue error: aType:$aType, value: $res", e)
                res = null
            }
        }
        return res
    }

    /**
     * Both flags are passed straight to LocalDbController, which decides what each one removes.
     */
    suspend fun deleteAllData(
        deleteCurrentUserData: Boolean = false,
        deleteRelation: Boolean = false,
    ) {
        localDbController.deleteAllLocalData(deleteCurrentUserData, deleteRelation)
    }

    suspend fun deleteAllVirtualRemoteValue() {
        virtualRemoteValueController.deleteAllModels()
    }

    // Maps each local model to true when its commit deletes it
    suspend fun getLocalModelFromCommit(data: ClCommitData): MutableMap<Any, Boolean> {
        val result = mutableMapOf<Any, Boolean>()
        CLLogHelper.debugLog(TAG) { "getLocalModelFromCommit start: ${data.commits?.size}" }
        var commitCount = 0
        data.commits?.filter { it.model_type != MODEL_TYPE_RELATION.toString() }?.forEach { commit ->
            commitCount++
            val startTime = System.nanoTime()
            val commitType = commit.commit_type
            val modelType = commit.model_type
            val isDelete = commitType == 0
            val modelSchema: ClModel?
            val isRemote: Boolean
            if (modelType != MODEL_TYPE_REMOTE_VALUE.toString()) {
                isRemote = false
                // model_type arrives as a string, so the schema type is compared in string form.
                // For example, the relation type 100000 is compared as "100000".
                modelSchema = schemaModel.model.find { it.type.toString() == modelType }
            } else {
                isRemote = true
                modelSchema = remoteValueSchema
            }
            if (commitCount == 1) {
                CLLogHelper.debugLog(TAG) {
                    "getLocalModelFromCommit first commit: model=${modelSchema?.name}, start=$startTime"
                }
            }
            if (modelSchema != null) {
                // This return skips only the current commit, not the rest of the loop.
                val modelId = commit.model_id ?: return@forEach
                var localModel: Any?
                if (isRemote) {
                    localModel = virtualRemoteValueController.getUserModelById(modelId)
                    if (localModel == null) {
                        // A remote value that is not yet stored is created with its token set to
                        // the commit's model_id.
                        localModel = ClSyncVirtualRemoteValue(token = modelId)
                    }
                } else {
                    localModel = localDbController.findModelByName(modelSchema.name, modelId.toString())
                    if (localModel == null) {
                        localModel = localDbController.generateLocalModelByName(modelSchema.name)
                    }
                }
                if (commitCount == 1) {
                    CLLogHelper.debugLog(TAG) {
                        "getLocalModelFromCommit first commit loaded in ${System.nanoTime() - startTime}ns"
                    }
                }
                // generateLocalModelByName may return null, and then this commit produces no
                // entry.
                if (localModel != null) {
                    // setLocalModelByCommit fills the model in place and returns the same
                    // instance, so the map key is the object that will be saved.
                    result[setLocalModelByCommit(localModel, modelSchema, commit)] = isDelete
                }
            }
            if (commitCount == 1) {
                CLLogHelper.debugLog(TAG) {
                    "getLocalModelFromCommit first commit done: model=${modelSchema?.name}, cost=${System.nanoTime() - startTime}ns"
                }
            }
        }
        CLLogHelper.debugLog(TAG) { "getLocalModelFromCommit end: ${result.size}" }
        return result
    }

    /**
     * Rows that toLocalRelation cannot convert are dropped from the result.
     */
    suspend fun getLocalRelationModel(): List<LocalRelation> {
        val data = relationDao.findAllUnAppliedRelation()
        return data.mapNotNull { it.toLocalRelation(schemaModel) }
    }

    /**
     * Ids are de-duplicated and then queried in batches of RELATION_QUERY_BATCH_SIZE. For example,
     * 1,300 distinct ids run three queries of 600, 600 and 100 ids.
     */
    suspend fun getLocalRelationModelByIdList(idList: List<String>): List<LocalRelation> {
        if (idList.isEmpty()) return emptyList()
        val result = mutableListOf<LocalRelation>()
        val distinctIds = idList.distinct()
        distinctIds.chunked(RELATION_QUERY_BATCH_SIZE).forEachIndexed { index, batchIds ->
            CLLogHelper.debugLog(TAG) {
                "getLocalRelationModelByIdList batch $index: ${batchIds.size}/${distinctIds.size}"
            }
            val relationData = relationDao.findUnAppliedRelationById(batchIds)
            result.addAll(relationData.mapNotNull { it.toLocalRelation(schemaModel) })
        }
        return result
    }

    suspend fun getVirtualRemoteValue(
        userId: String,
        slotId: String,
        categoryId: String,
        remoteValueId: String,
    ): ClSyncVirtualRemoteValue? {
        return virtualRemoteValueController.getUserModel(
            userId,
            slotId,
            categoryId,
            remoteValueId
        )
    }

    /**
     * The commit type is 0 for a delete, 1 when no stored copy exists, and 2 otherwise. The
     * identifier field is always selected, and its value becomes the model_id. For relation models
     * the business-key fields are always selected too. A delete selects nothing else. A new model,
     * or forceFullSync, selects every field. An update selects only the fields whose value differs
     * from the stored copy. Map keys are attribute aid strings. Null is returned when a non-delete
     * commit ends up with no data.
     */
    fun <T : Any> localToClCommitEntity(
        model: T,
        modelSchema: ClModel,
        dbModel: T?,
        isDelete: Boolean = false,
        forceFullSync: Boolean = false,
    ): ClCommitEntity? {
        val map = mutableMapOf<String, Any?>()
        val entity = ClDataEntity(map)
        val commitType = if (isDelete) 0 else {
            if (dbModel == null)
                1
            else
                2
        }
        val modelType = modelSchema.type
        val attributes = modelSchema.attributes
        val identifier = modelSchema.identifier
        val tid = modelSchema.tid
        // tid names an attribute, and that attribute's aid is sent as the commit tid. It is null
        // when the attribute is absent.
        var rId = modelSchema.attributes[tid]?.aid?.toString()
        val sv = modelSchema.schema_version.toString()
        // getDeclaredFields lists only the fields declared on that class itself, so inherited
        // properties are never sent.
        val fields = localDbController.getModelRealClass(model).declaredFields
        var id: String? = null
        fields.filter{
            val fieldName = it.getClFieldName()
            when {
                fieldName == identifier -> {
                    id = localDbController.getModelField(model, it) as String?
                    true
                }
                shouldAlwaysIncludeRelationBusinessKey(model, modelSchema, fieldName) -> true
                isDelete -> false
                forceFullSync || dbModel == null -> true
                else -> {
                    // 只有本地模型变化的字段才需要上传
                    val dbValue = localDbController.getModelField(dbModel, it)
                    val clientValue = localDbController.getModelField(model, it)
                    // Fields are compared with equals, so a field counts as changed when its value
                    // differs from the stored one; fields holding equal values are left out.
                    dbValue != clientValue
                }
            }
        }.forEach {
            // A selected field with no schema attribute, such as an identifier that is not an
            // attribute, is skipped here.
            val attribute = attributes[it.getClFieldName()] ?: return@forEach
            val atype = attribute.atype
            val fieldValue = localDbController.getModelField(model, it)
            val value = localValueToCommitData(atype, fieldValue)
            map[attribute.aid.toString()] = value
        }
        if (!isDelete && map.isEmpty()) {
            return null
        }
        // With no identifier value, a random UUID becomes the commit's model_id.
        val modelId = id ?: UUID.randomUUID().toString()
        return ClCommitEntity(
            commit_type = commitType,
            data = entity,
            tid = rId,
            model_id = modelId,
            model_type = modelType.toString(),
            schema_version = sv
        )
    }

    /**
     * The business-key fields are forced in only for ClVirtualRelation instances sent with the
     * relation schema.
     */
    private fun shouldAlwaysIncludeRelationBusinessKey(
        model: Any,
        modelSchema: ClModel,
        fieldName: String?,
    ): Boolean {
        return model is ClVirtualRelation &&
            modelSchema.type == MODEL_TYPE_RELATION &&
            fieldName in RELATION_BUSINESS_KEY_FIELDS
    }

    /**
     * Converts in the direction opposite to commitDataToLocalValue. A Long Date in milliseconds
     * becomes seconds, so 1500 gives 1.5. A Boolean becomes an Int through the toInt extension.
     * Values of any other runtime type pass through unchanged.
     */
    fun localValueToCommitData(atype: String, value: Any?): Any? {
        var res = value ?: return null
        when (atype) {
            "Date" -> {
                if (res is Long) {
                    res = res.toDouble() / 1000
                }
            }

            "Boolean" -> {
                if (res is Boolean) {
                    res = res.toInt()
                }
            }

            "Json" -> {
                if (res is String) {
                    val json = res
                    // A Json string that starts with '[' is parsed into a generic value, and a
                    // parse failure returns null. Any other Json string is parsed as a map, and on
                    // failure the raw string is kept.
                    if (json.firstOrNull() == '[') {
                        return try {
                            gson.fromJson<Any?>(json, object : TypeToken<Any?>() {}.type)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            CLLogHelper.errorLog("GSON", "fromJson error: json:$json ", e)
                            null
                        }
                    } else {
                        val jsonMap: Map<Any?, Any?>? = try {
                            gson.fromJson<Map<Any?, Any?>>(json, object : TypeToken<Map<Any?, Any?>>() {}.type)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            CLLogHelper.errorLog("GSON", "fromJson error: json:$json ", e)
                            null
                        }
                        res = jsonMap ?: json
                    }
                }
            }

            else -> {
                res
            }
        }
        return res
    }

    /**
     * For each relation, rows with the same business key are looked up. If none exist, the
     * relation itself is sent as a new commit. Otherwise one commit is sent per stored row. After
     * the relations, each model is matched to a schema and diffed against its stored copy. Null is
     * returned when no commit was produced.
     */
    suspend fun modelToCommitData(
        schema: ClVirtualSchema,
        modeList: List<Any>? = null,
        localRelation: List<ClVirtualRelation>? = null,
        isDelete: Boolean = false,
        forceFullSync: Boolean = false,
    ): List<ClCommitEntity>? {
        val entityList = mutableListOf<ClCommitEntity>()
        localRelation?.forEach { relation ->
            val existedList = relationDao.findRelationByModels(
                relation.modelType,
                relation.leftModelID,
                relation.rightModelID,
            )
            if (existedList.isEmpty()) {
                localToClCommitEntity(
                    model = relation,
                    modelSchema = relationSchema,
                    dbModel = null,
                    isDelete = isDelete,
                    forceFullSync = false,
                )?.let(entityList::add)
                return@forEach
            }
            existedList.forEach { existing ->
                val deleteRelation = existing.copy(relationshipDeletedAt = relation.relationshipDeletedAt, relationshipIsDeleted = relation.relationshipIsDeleted).apply {
                    modelID = existing.modelID
                }
                localToClCommitEntity(
                    model = deleteRelation,
                    modelSchema = relationSchema,
                    dbModel = existing,
                    isDelete = isDelete,
                    forceFullSync = false,
                )?.let(entityList::add)
            }
        }
        modeList?.forEach { item ->
            val modelSchema = if (item is ClSyncVirtualRemoteValue) {
                remoteValueSchema
            } else {
                // An empty customName in ClDataModel falls back to the class's simple name.
                val className = item.javaClass.getAnnotation(ClDataModel::class.java)?.customName
                    ?.takeIf { it.isNotEmpty() }
                    ?: item.javaClass.kotlin.simpleName
                schema.model.find { it.name == className }
            }
            CLLogHelper.debugLog(TAG) { "modelToCommitData: $item" }
            if (modelSchema == null) {
                return@forEach
            }
            // findModel returning null makes localToClCommitEntity emit a create (commit type 1)
            // instead of an update.
            localDbController.findModel(item).let { dbModel ->
                localToClCommitEntity(
                    model = item,
                    modelSchema = modelSchema,
                    dbModel = dbModel,
                    isDelete = isDelete,
                    forceFullSync = forceFullSync,
                )?.let(entityList::add)
            }
            // When a model is deleted, every relation returned by findRelationByChildId for its
            // identifier value is also sent as a delete commit.
            if (isDelete) {
                val identifier = modelSchema.identifier
                item.javaClass.declaredFields.firstOrNull {
                    val fieldName = it.getClFieldName()
                    fieldName != null && fieldName == identifier
                }?.let {
                    it.isAccessible = true
                    val id = it.get(item) ?: ""
                    relationDao.findRelationByChildId(id.toString()).forEach { relation ->
                        localToClCommitEntity(
                            model = relation,
                            modelSchema = relationSchema,
                            dbModel = null,
                            isDelete = true,
                            forceFullSync = false,
                        )?.let(entityList::add)
                    }
                }
            }
        }
        if (entityList.isEmpty()) {
            return null
        }
        return entityList
    }

    fun observeVirtualRemoteValueByCategory(
        userId: String,
        slotId: String,
        categoryId: String,
    ) = virtualRemoteValueController.observeModelFlowByCategory(userId, slotId, categoryId)

    suspend fun runIntrans(je: suspend () -> Unit) {
        localDbController.runInTransaction(je)
    }

    /**
     * Loads the rows returned by the DAO's un-applied query and settles them outside a
     * transaction.
     */
    suspend fun saveAllUnAppliedRelation() {
        val list = getLocalRelationModel()
        saveRelation(list)
    }

    /**
     * Returns an empty string when there is nothing to commit, and otherwise the JSON of the
     * commit list. The relation commits are first written to the local relation table through the
     * List overload of saveRelationFromCommitData.
     */
    suspend fun saveLocalData(
        modeList: List<Any>? = null,
        localRelation: List<LocalRelation>? = null,
        isDelete: Boolean = false,
        forceFullSync: Boolean = false,
    ): String {
        val relation = localRelation?.mapNotNull { it.toVirtualRelation(schemaModel) }
        val data = modelToCommitData(
            schema = schemaModel,
            modeList = modeList,
            localRelation = relation,
            isDelete = isDelete,
            forceFullSync = forceFullSync,
        ) ?: return ""
        saveRelationFromCommitData(data)
        return gson.toJson(data)
    }

    suspend fun saveRelationFromCommitData(data: ClCommitData) {
        data.commits?.let { saveRelationFromCommitData(it) }
    }

    /**
     * Only ClSyncVirtualRemoteValue entries are handled here. Entries marked false are saved,
     * those marked true are deleted, and all other models are ignored.
     */
    suspend fun saveUserModel(localModelData: Map<Any, Boolean>) {
        val result = localModelData.mapNotNull {
            val model = it.key
            if (model is ClSyncVirtualRemoteValue) {
                model to it.value
            } else {
                null
            }
        }.toMap()
        val addList = result.filter { !it.value }.map { it.key }.map {
            it as ClSyncVirtualRemoteValue
        }
        virtualRemoteValueController.saveUserModel(addList)
        virtualRemoteValueController.deleteUserModel(
            result.filter { it.value }.map { it.key }.map {
                it as ClSyncVirtualRemoteValue
            })
    }

    /**
     * For each schema attribute, the field whose ClFieldName matches is filled from the commit
     * data under the attribute's aid key. A missing key leaves the field unchanged, while a key
     * present with null sets the field to null. A failed set, such as a type mismatch, is logged
     * and that field is skipped. The identifier is then overwritten with the commit's model_id.
     */
    fun <T : Any> setLocalModelByCommit(localModel: T, modelSchema: ClModel, commit: ClCommitEntity): T {
        val dataValue = commit.data?.a
        val fields = localModel.javaClass.declaredFields
        modelSchema.attributes.forEach { attributeEntry ->
            val fieldName = attributeEntry.key
            val attribute = attributeEntry.value
            val field = fields.firstOrNull { it.getClFieldName() == fieldName } ?: return@forEach
            val dataValueKey = attribute.aid.toString()
            if (dataValue == null || !dataValue.containsKey(dataValueKey)) {
                return@forEach
            }
            field.isAccessible = true
            var value = dataValue[dataValueKey]
            if (value != null) {
                value = commitDataToLocalValue(attribute.atype, value)
            }
            try {
                field.set(localModel, value)
            } catch (e: Exception) {
                CLLogHelper.errorLog(
                    TAG,
                    "setLocalModelByCommit error: commit:$commit dataValue:$value",
                    e
                )
            }
        }
        // The identifier field is matched by its Java field name
        val idField = fields.firstOrNull { it.name == modelSchema.identifier }
        if (idField != null) {
            idField.isAccessible = true
            idField.set(localModel, commit.model_id)
        }
        return localModel
    }

    /**
     * Each relation commit is applied to the stored row or to a new row with that modelID. Its
     * status is set to 1 for a delete and 0 otherwise. Rows without a complete business key are
     * skipped. If no row shares the key, the relation is inserted. Otherwise the updated values
     * are written under every existing row's modelID, plus its own modelID when that is not among
     * them. For example, rows m1 and m2 with a commit for m3 write m1, m2 and m3.
     */
    suspend fun saveRelationFromCommitData(data: List<ClCommitEntity>) {
        val relationModelType = MODEL_TYPE_RELATION
        // This throws in the same case as relationSchema does.
        val relationData = schemaModel.model.find { it.type == relationModelType }!!
        data.filter { it.model_type == relationModelType.toString() }
            .map {
                val isDelete = it.commit_type == 0
                val id = it.model_id.toString()
                val relation = relationDao.findRelation(id) ?: ClVirtualRelation(
                    leftModelID = null,
                    rightModelID = null,
                    relationshipDeletedAt = null,
                    relationshipIsDeleted = null,
                    modelType = null,
                    status = null,
                ).apply { modelID = id }
                val localModel: ClVirtualRelation =
                    setLocalModelByCommit(relation, relationData, it)
                Pair(isDelete, localModel)
            }.forEach {
                val updateRelation = it.second
                updateRelation.status = if (it.first) 1 else 0
                if (!hasCompleteBusinessKey(updateRelation)) {
                    CLLogHelper.errorLog(
                        TAG,
                        "saveRelationFromCommitData skip relation commit without business key: modelId=${updateRelation.modelID}",
                    )
                    return@forEach
                }
                val existedList = relationDao.findRelationByModels(
                    updateRelation.modelType,
                    updateRelation.leftModelID,
                    updateRelation.rightModelID,
                )
                if (existedList.isEmpty()) {
                    relationDao.insertRelation(updateRelation)
                    return@forEach
                }
                val targetRelations = if (existedList.any { existing ->
                    existing.modelID == updateRelation.modelID
                }) {
                    existedList
                } else {
                    existedList + updateRelation
                }
                targetRelations.forEach { existing ->
                    relationDao.insertRelation(
                        updateRelation.copy().apply {
                            modelID = existing.modelID
                        },
                    )
                }
            }
    }

    /**
     * The controller returns the ids it saved, and these are matched back to the input by
     * clVirtualRelationId. Each business key is handled only once. All rows sharing the key are
     * then reloaded and settled together.
     */
    private suspend fun saveRelation(
        data: List<LocalRelation>,
        inTransaction: Boolean = false,
    ) {
        if (data.isEmpty()) {
            return
        }
        val savedRelationIds = if (!inTransaction) {
            localDbController.saveRelation(data)
        } else {
            localDbController.saveRelationInTransaction(data)
        }
        val savedBusinessKeys = mutableSetOf<String>()
        savedRelationIds
            .mapNotNull { localId ->
                data.firstOrNull { it.clVirtualRelationId == localId }
            }
            .mapNotNull { it.toVirtualRelation(schemaModel) }
            .forEach { savedRelation ->
                val businessKey = "${savedRelation.modelType}|${savedRelation.leftModelID}|${savedRelation.rightModelID}"
                if (!savedBusinessKeys.add(businessKey)) return@forEach
                val relations = relationDao.findRelationByModels(
                    savedRelation.modelType,
                    savedRelation.leftModelID,
                    savedRelation.rightModelID,
                )
                // If all non-null statuses agree, that status is used; otherwise the first row's
                // status is used. For example, statuses [0, 2] fall back to the first row's 0.
                // Status 0 marks every row 2, status 1 deletes every row, and any other value
                // leaves the rows as they are.
                when (relations.mapNotNull { it.status }.distinct().singleOrNull()
                    ?: relations.firstOrNull()?.status ) {
                    0 -> {
                        relations.forEach { relation ->
                            relationDao.insertRelation(relation.also { it.status = 2 })
                        }
                    }
                    1 -> {
                        relations.forEach { relation ->
                            relationDao.deleteRelationByModelID(relation.modelID)
                        }
                    }
                }
            }
    }

    companion object {
        /**
         * Number of ids passed to each findUnAppliedRelationById query.
         */
        const val RELATION_QUERY_BATCH_SIZE = 600
        private val RELATION_BUSINESS_KEY_FIELDS = linkedSetOf("leftModelID", "modelType", "rightModelID")
        /**
         * These type ids are compared as strings against a commit's model_type.
         */
        const val MODEL_TYPE_REMOTE_VALUE = 1_000_000
        const val MODEL_TYPE_RELATION = 100_000
    }
}
