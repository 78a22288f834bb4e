package com.calvotro.cldb_android

import android.app.Application
import com.calvotro.daysmatter.RealmCldbLocalDb
import com.calvotro.daysmatter.RealmInstance
import com.calvotro.daysmatter.models.RealmDefaultEntriesRelationModel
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
import java.nio.file.Files

/**
 * The new sync through CldbManager over the native commit log (stubs/native/cldb.c) and the app's
 * Realm store (RealmCldbLocalDb): a saved @ClDataModel model becomes a commit in the local log, the
 * sync loop sends it, and a commit from the server is applied to the app's Realm models.
 */
@RunWith(RobolectricTestRunner::class)
class CldbSyncTest {
    /** The app's @ClDataModel "DefaultMattersRelation" (RealmDefaultEntriesRelationModel), as the app's schema names it. */
    private val schema = """{"model":[
        {"name":"DefaultMattersRelation","type":1,"identifier":"identifier","tid":null,"unique_constraints":[],"schema_version":1,
         "attributes":{"identifier":{"aid":1,"atype":"String"},"matterID":{"aid":2,"atype":"String"},"createdAt":{"aid":3,"atype":"Date"}}},
        {"name":"Relation","type":100000,"identifier":"modelID","tid":null,"unique_constraints":[],"schema_version":1,"attributes":{}}
        ],"relationship":[],"version":1}"""
    private val remoteSchema = """{"model":[{"name":"ClSyncVirtualRemoteValue","type":1000000,"identifier":"token",
        "tid":null,"unique_constraints":[],"schema_version":1,"attributes":{}}],"relationship":[],"version":1}"""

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
    fun savedRealmModelIsSentAndServerCommitIsApplied() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as Application
        val manager = CldbManager()
        var synced = 0
        val localDb = RealmCldbLocalDb()
        localDb.deleteAllLocalData()
        manager.init(app, schema, remoteSchema, Files.createTempDirectory("cldb").toString(), localDb, network,
            object : UserDataController {
                override val userId: String? = "user-1"
                override fun applyUserSlotId(userId: String?, slotId: String?) {}
            },
            object : SyncStateListener { override suspend fun onSyncSuccess() { synced++ } },
            object : LocalLogRecorder { override fun recordError(errorType: String, errorMessage: String, throwable: Throwable?) {} })

        manager.saveModel(listOf(RealmDefaultEntriesRelationModel().apply { setId("r1"); setEventID("event-1") }))
        assertTrue(CldbController.allRawEntities()!!.contains("event-1"))

        // another device's commit waits on the server
        serverGroups.add(JsonParser.parseString("""{"apply_group_id":"g-remote","commits":[{"commit_type":1,
            "data":{"a":{"1":"r2","2":"event-2","3":1500}},"model_id":"r2","model_type":"1","schema_version":"1"}]}""").asJsonObject)
        manager.syncData()

        assertTrue(serverGroups.any { it.toString().contains("event-1") })
        val realm = RealmInstance.getDefaultInstance()
        val applied = RealmDefaultEntriesRelationModel.getModelById(realm, "r2")
        assertEquals("event-2", applied?.getEventID())
        assertEquals(1500000L, applied?.getCreatedAt())
        assertEquals("event-1", RealmDefaultEntriesRelationModel.getModelById(realm, "r1")?.getEventID())
        realm.close()
        localDb.deleteAllLocalData()
        assertEquals("slot-1", manager.getCurrentSlotId())
        assertEquals(1, synced)
    }
}
