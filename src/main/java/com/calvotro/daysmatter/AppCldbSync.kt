package com.calvotro.daysmatter

import android.app.Application
import android.content.Context
import android.util.Log
import com.calvotro.cldb_android.CldbManager
import com.calvotro.cldb_android.LocalLogRecorder
import com.calvotro.cldb_android.SyncStateListener
import com.calvotro.cldb_android.UserDataController
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.Executors

/**
 * The app's start of the new sync (cldb): one CldbManager for the running application, set up when
 * first used with the app's schema (assets/cldb: the models marked @ClDataModel), its Realm store
 * (RealmCldbLocalDb) and its sync host (AppCldbNetWorkController). A signed-in user's saved events
 * become commits in the local log as RealmDateContentModel saves them, and each run of the app's
 * sync (CloudSyncManager.startSync) runs the sync loop. The sync run blocks its thread, as the run it
 * joins does, and a save hands its commit on (see save); a failure is logged and leaves the old sync to go on.
 */
object AppCldbSync {
    private const val TAG = "AppCldbSync"
    private var application: Application? = null
    private var manager: CldbManager? = null
    /** The saves' commits go to the cldb controller from this thread, in the order of the saves. */
    private val saves = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        + CoroutineExceptionHandler { _, e -> Log.e(TAG, "new sync failed", e) })

    @Synchronized
    private fun manager(context: Context): CldbManager {
        val app = context.applicationContext as Application
        manager?.takeIf { application === app }?.let { return it }
        val created = CldbManager()
        val user = object : UserDataController {
            override val userId: String? get() = CloudSyncManager.getUser(app)?.let { it.uid ?: it.username }
            override fun applyUserSlotId(userId: String?, slotId: String?) {}
        }
        // applied commits change the stored events: the caches are cleared and the list refreshes, as after the old sync's
        val listener = object : SyncStateListener {
            override suspend fun onSyncSuccess() {
                EntryDataManager.invalidateCache(app)
                EventBus.getDefault().post(EventBusMessageLocalRefresh())
            }
        }
        val log = object : LocalLogRecorder {
            override fun recordError(errorType: String, errorMessage: String, throwable: Throwable?) {
                Log.e(TAG, "$errorType: $errorMessage", throwable)
            }
        }
        runBlocking {
            created.init(app, asset(app, "cldb/app.json"), asset(app, "cldb/remote.json"), "",
                RealmCldbLocalDb(), AppCldbNetWorkController(app), user, listener, log)
        }
        application = app
        manager = created
        return created
    }

    private fun asset(context: Context, name: String): String =
        context.assets.open(name).bufferedReader().use { it.readText() }

    /**
     * Saved models of a signed-in user become commits in the local log, applied to the store. The commit is
     * made on the caller's thread (the launch runs at once up to the cldb controller), against the stored models
     * that the caller's write, holding the realm's write lock, is about to replace; saving it waits for the cldb
     * controller's thread, which a sync's apply may hold waiting for that lock, so that goes on on the saves'
     * thread and the caller returns.
     */
    @JvmStatic
    fun save(context: Context, models: List<Any>) {
        if (CloudSyncManager.getUser(context) != null) run {
            val manager = manager(context)
            saves.launch(start = CoroutineStart.UNDISPATCHED) { manager.saveModel(models) }
        }
    }

    /** The sync loop: sends the log's new commits and applies the commits the server holds. */
    @JvmStatic
    fun sync(context: Context) {
        if (CloudSyncManager.getUser(context) != null) run { manager(context).syncData() }
    }

    private fun run(block: suspend () -> Unit) {
        try {
            runBlocking { block() }
        } catch (e: Exception) {
            Log.e(TAG, "new sync failed", e)
        } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "libcldb is missing", e)
        }
    }
}
