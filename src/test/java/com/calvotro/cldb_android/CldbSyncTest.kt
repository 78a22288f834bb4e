package com.calvotro.cldb_android

import android.app.Application
import com.calvotro.cldb_android.model.ClDataModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Field
import java.nio.file.Files

/**
 * The new sync through CldbManager over the native commit log (stubs/native/cldb.c): a saved model
 * becomes a commit in the local log, the sync loop sends it, and a commit from the server is
 * applied to the local models.
 */
@RunWith(RobolectricTestRunner::class)
class CldbSyncTest {
    @ClDataModel(customName = "Note")
    class Note(var id: String? = null, var title: String? = null)

    private val schema = """{"model":[
        {"name":"Note","type":1,"identifier":"id","tid":null,"unique_constraints":[],"schema_version":1,
         "attributes":{"id":{"aid":1,"atype":"String"},"title":{"aid":2,"atype":"String"}}},
        {"name":"Relation","type":100000,"identifier":"modelID","tid":null,"unique_constraints":[],"schema_version":1,"attributes":{}}
        ],"relationship":[],"version":1}"""
    private val remoteSchema = """{"model":[{"name":"ClSyncVirtualRemoteValue","type":1000000,"identifier":"token",
        "tid":null,"unique_constraints":[],"schema_version":1,"attributes":{}}],"relationship":[],"version":1}"""

    /** The app's models, kept in memory. */
    private val notes = linkedMapOf<String, Note>()

    private val localDb = object : LocalDbController {
        override suspend fun findModelByName(modelName: String, modelId: String): Any? = notes[modelId]
        override suspend fun saveModel(models: MutableMap<Any, Boolean>) = saveModelInTransaction(models)
        override suspend fun findModel(model: Any?): Any? = (model as? Note)?.id?.let { notes[it] }
        override suspend fun saveRelation(modelAList: List<LocalRelation>): List<String> = emptyList()
        override suspend fun deleteAllLocalData(afterDeleteUser: Boolean, keepMainUser: Boolean) = notes.clear()
        override suspend fun runInTransaction(block: suspend () -> Unit) = block()
        override suspend fun saveModelInTransaction(models: MutableMap<Any, Boolean>) {
            models.forEach { (model, deleted) ->
                if (model is Note) if (deleted) notes.remove(model.id) else notes[model.id!!] = model
            }
        }
        override suspend fun saveRelationInTransaction(models: List<LocalRelation>): List<String> = emptyList()
        override fun generateLocalModelByName(modelName: String): Any? = if (modelName == "Note") Note() else null
        override fun getModelField(it: Any?, field: Field?): Any? = field?.apply { isAccessible = true }?.get(it)
        override fun getModelRealClass(realModel: Any?): Class<*> = realModel!!.javaClass
    }

    /** The sync server's part: keeps the groups in order and answers with those after after_seq. */
    private val serverGroups = mutableListOf<JsonObject>()
    private val network = object : NetWorkController {
        override suspend fun request(url: String): String {
            val request = JsonParser.parseString(url).asJsonObject
            request.getAsJsonArray("groups").forEach { serverGroups.add(it.asJsonObject) }
            val after = request.get("after_seq").asInt
            val answer = JsonObject()
            answer.addProperty("slot_id", "slot-1")
            answer.addProperty("seq", serverGroups.size)
            answer.addProperty("more", false)
            answer.add("groups", Gson().toJsonTree(serverGroups.drop(after)))
            return answer.toString()
        }
    }

    @Test
    fun savedNoteIsSentAndServerCommitIsApplied() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as Application
        val manager = CldbManager()
        var synced = 0
        manager.init(app, schema, remoteSchema, Files.createTempDirectory("cldb").toString(), localDb, network,
            object : UserDataController {
                override val userId: String? = "user-1"
                override fun applyUserSlotId(userId: String?, slotId: String?) {}
            },
            object : SyncStateListener { override suspend fun onSyncSuccess() { synced++ } },
            object : LocalLogRecorder { override fun recordError(errorType: String, errorMessage: String, throwable: Throwable?) {} })

        manager.saveModel(listOf(Note("n1", "Hello")))
        assertTrue(CldbController.allRawEntities()!!.contains("Hello"))

        // another device's commit waits on the server
        serverGroups.add(JsonParser.parseString("""{"apply_group_id":"g-remote","commits":[{"commit_type":1,
            "data":{"a":{"1":"n2","2":"From server"}},"model_id":"n2","model_type":"1","schema_version":"1"}]}""").asJsonObject)
        manager.syncData()

        assertTrue(serverGroups.any { it.toString().contains("Hello") })
        assertEquals("From server", notes["n2"]?.title)
        assertEquals("slot-1", manager.getCurrentSlotId())
        assertEquals(1, synced)
    }
}
