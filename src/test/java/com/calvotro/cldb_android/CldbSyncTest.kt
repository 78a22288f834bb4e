package com.calvotro.cldb_android

import com.calvotro.clover_cloud.net.CSCloudNetController
import com.calvotro.daysmatter.AppCldbNetWorkController
import com.calvotro.daysmatter.RealmCldbLocalDb
import com.calvotro.daysmatter.RealmInstance
import com.calvotro.daysmatter.models.RealmDefaultEntriesRelationModel
import com.calvotro.daysmatter.network.CloudNetController
import com.calvotro.daysmatter.ui.application.AppApplication
import com.calvotro.daysmatter.utils.CommonApis
import com.calvotro.stubs.cloud.CloudServer
import com.calvotro.stubs.cloud.SyncV3Routes
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.nio.file.Files

/**
 * The new sync through CldbManager over the native commit log (stubs/native/cldb.c), the app's Realm
 * store (RealmCldbLocalDb) and the app's network side (AppCldbNetWorkController) against the stand-in
 * sync host: a saved @ClDataModel model becomes a commit in the local log, the sync loop sends it, and
 * a commit another device left on the server is applied to the app's Realm models.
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

    private val server = CloudServer.start(0, null)
    private val netController = CloudNetController.instance
    private val appContext = CSCloudNetController.appContext

    @After
    fun stop() {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING)
        server.stop()
        AppApplication.appString = null
        // the app's cloud client is a process singleton: the next test's app gets its own
        CloudNetController.instance = netController
        CSCloudNetController.appContext = appContext
    }

    /** Runs the block on the main looper, letting it deliver the network replies while the block waits for them. */
    private fun <T> onMainLooper(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.Main).async(block = block)
        while (!job.isCompleted) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return runBlocking { job.await() }
    }

    @Test
    fun savedRealmModelIsSentAndServerCommitIsApplied() {
        val app = RuntimeEnvironment.getApplication()
        // ann is signed in on the sync host
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url())
        server.state.users["ann"] = JsonObject().apply { addProperty("username", "ann") }
        server.state.sessions["token-ann"] = "ann"
        AppApplication.appString = "token-ann"
        CSCloudNetController.appContext = app

        val manager = CldbManager()
        val localDb = RealmCldbLocalDb()
        var synced = 0
        onMainLooper {
            localDb.deleteAllLocalData()
            manager.init(app, schema, remoteSchema, Files.createTempDirectory("cldb").toString(), localDb,
                AppCldbNetWorkController(app),
                object : UserDataController {
                    override val userId: String? = "ann"
                    override fun applyUserSlotId(userId: String?, slotId: String?) {}
                },
                object : SyncStateListener { override suspend fun onSyncSuccess() { synced++ } },
                object : LocalLogRecorder { override fun recordError(errorType: String, errorMessage: String, throwable: Throwable?) {} })
            manager.saveModel(listOf(RealmDefaultEntriesRelationModel().apply { setId("r1"); setEventID("event-1") }))
        }
        assertTrue(onMainLooper { CldbController.allRawEntities() }!!.contains("event-1"))

        // another device's commit waits on the server
        SyncV3Routes.put(server, "ann", JsonParser.parseString("""{"apply_group_id":"g-remote","commits":[{"commit_type":1,
            "data":{"a":{"1":"r2","2":"event-2","3":1500}},"model_id":"r2","model_type":"1","schema_version":"1"}]}""").asJsonObject)
        onMainLooper { manager.syncData() }

        assertTrue(SyncV3Routes.groups(server, "ann").any { it.toString().contains("event-1") })
        val realm = RealmInstance.getDefaultInstance()
        val applied = RealmDefaultEntriesRelationModel.getModelById(realm, "r2")
        assertEquals("event-2", applied?.getEventID())
        assertEquals(1500000L, applied?.getCreatedAt())
        assertEquals("event-1", RealmDefaultEntriesRelationModel.getModelById(realm, "r1")?.getEventID())
        realm.close()
        assertEquals("slot-ann", manager.getCurrentSlotId())
        assertEquals(1, synced)
        onMainLooper { localDb.deleteAllLocalData() }
    }
}
