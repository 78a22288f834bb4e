/*
 * Coordinates cloud sync for a signed-in user on top of CldbManager, leaving the UI, the user
 * token and default-data clearing to subclasses. A first sync goes through tryShowSyncInitWindow,
 * where the subclass's window reports a chosen sync type that startSync turns into slot flags.
 * Later syncs use syncData, which runs only once the persisted sync-inited flag is set. The
 * sync-inited, first-sync-done, last-sync-time and cleared-token values live in
 * ClSharedPreferencesHelper, while isSyncing is an in-memory flow that blocks overlapping runs.
 */
package com.calvotro.cldb_android

import android.app.Activity
import android.content.Context
import com.calvotro.cldb_android.utils.CLLogHelper
import com.calvotro.cldb_android.utils.ClSharedPreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseCldbSyncController(
    val context: Context,
    val cldbManager: CldbManager,
) {
    private val TAG = "CldbSyncController"

    companion object {
        // 同步类型，作为 showSyncInitWindow 回调的参数
        const val SYNC_TYPE_CONTAINS_ALL = 0
        const val SYNC_TYPE_CLOUD_FIRST = 1
        const val SYNC_TYPE_LOCAL_FIRST = 2
    }

    val sharedPreferencesHelper =
        ClSharedPreferencesHelper(context)

    /**
     * Holds true from the compareAndSet in startSync until cldbManager.syncData returns, so
     * collectors of isSyncing can show progress.
     */
    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing

    val isDownloading = cldbManager.isDownloading

    abstract fun isEnableSync(): Boolean

    abstract fun isUserSigned(): Boolean

    abstract fun getUserToken(): String?

    abstract suspend fun tyrToClearDefaultData()

    /**
     * Does nothing unless the user is signed in. The inited flag is persisted before the busy
     * check, so even a call that is rejected because a sync is already running marks sync as
     * inited.
     */
    private fun startSync(
        requireNewSlot: Boolean = false,
        invalidLocalSlot: Boolean = false,
        cloudDataEmpty: Boolean = false,
        firstSync: Boolean = false
    ) {
        if (isUserSigned()) {
            setSyncInited(true)
            CLLogHelper.debugLog(TAG) { "startSync start _isSyncing:${_isSyncing.value} invalidLocalSlot：${invalidLocalSlot}" }
            // Atomically claims the busy flag; a second call while a sync is running returns here
            // instead of launching a parallel sync.
            if (!_isSyncing.compareAndSet(false, true)) return
            GlobalScope.launch {
                CLLogHelper.debugLog(TAG) { "startSync start GlobalScope _isSyncing:${_isSyncing.value}" }
                _isSyncing.value = true
                val token = getUserToken() ?: ""
                // A token already in clearedUserTokenList has had its first-sync handling, so
                // default data is cleared at most once per token.
                val checked = sharedPreferencesHelper.clearedUserTokenList.contains(token)
                CLLogHelper.debugLog(TAG) { "startSync token:${token} checked:${checked} firstSync:${firstSync} cloudDataEmpty:${cloudDataEmpty} requireNewSlot:${requireNewSlot}" }
                // 该用户首次同步、云端有数据且不新建切片时，先清理本地默认数据
                if (!checked && firstSync && !cloudDataEmpty && !requireNewSlot) {
                    CLLogHelper.debugLog(TAG) { "startSync tyrToClearDefaultData" }
                    tyrToClearDefaultData()
                }
                // The token is recorded after the clear step, so later syncs for the same token
                // skip the clear even if firstSync is true again.
                if (!checked) {
                    sharedPreferencesHelper.clearedUserTokenList =
                        sharedPreferencesHelper.clearedUserTokenList.plus(token)
                }
                // Runs only after the optional clear step, because tyrToClearDefaultData is a
                // suspend call that is awaited before this line.
                cldbManager.syncData(requireNewSlot, invalidLocalSlot)
                CLLogHelper.debugLog(TAG) { "startSync end GlobalScope _isSyncing:${_isSyncing.value} clearedUserTokenList:${sharedPreferencesHelper.clearedUserTokenList}" }
                _isSyncing.value = false
            }
        }
    }

    val lastSyncTime: Long get() = sharedPreferencesHelper.lastSyncTime
    val isFirstSyncDone: Boolean
        get() = sharedPreferencesHelper.isFirstSyncDone

    fun isSyncInited(): Boolean {
        CLLogHelper.debugLog(TAG) { "isSyncInited inited:${sharedPreferencesHelper.syncInited}" }
        return sharedPreferencesHelper.syncInited
    }

    abstract fun showFirstSyncBanner(activity: Activity)

    fun setFirstSyncDone(done: Boolean) {
        sharedPreferencesHelper.isFirstSyncDone = done
    }

    /**
     * Replaces any listener set earlier on cldbManager.
     */
    fun setOnSlotIdUpdateListener(onSlotIdUpdate: (String) -> Unit) {
        cldbManager.onSlotIdUpdate = onSlotIdUpdate
    }

    fun setSyncInited(inited: Boolean) {
        CLLogHelper.debugLog(TAG) { "setSyncInited inited:$inited" }
        sharedPreferencesHelper.syncInited = inited
    }

    fun tryShowSyncInitWindow(
        currentActivity: Activity,
        cloudDataEmpty: Boolean = false
    ) {
        CLLogHelper.debugLog(TAG) { "tryShowSyncInitWindow cloudDataEmpty:$cloudDataEmpty" }
        // True only when sync is enabled, the user is signed in and sync was never inited. Once
        // startSync persists the inited flag, the window is not offered again.
        if (isSyncInitWindowCanShow()) {
            CLLogHelper.debugLog(TAG) { "tryShowSyncInitWindow activity:$currentActivity isFinishing:${currentActivity.isFinishing}" }
            if (!currentActivity.isFinishing) {
                showSyncInitWindow(
                    currentActivity,
                    cloudDataEmpty,
                ) { syncType ->
                    val requireNewSlot = syncType == SYNC_TYPE_LOCAL_FIRST
                    // SYNC_TYPE_LOCAL_FIRST sets only requireNewSlot and SYNC_TYPE_CLOUD_FIRST
                    // sets only invalidLocalSlot. SYNC_TYPE_CONTAINS_ALL, or any other value,
                    // leaves both flags false.
                    val invalidLocalSlot = syncType == SYNC_TYPE_CLOUD_FIRST
                    startSync(requireNewSlot, invalidLocalSlot, cloudDataEmpty, firstSync = true)
                }
            }
        }
    }

    /**
     * The apply block only logs; its true value is replaced by the condition computed in let.
     */
    private fun isSyncInitWindowCanShow() = true.apply {
        CLLogHelper.debugLog(TAG) { "isSyncEnabled isSyncInited:${isSyncInited()} isUserSigned:${isUserSigned()}  " }
    }.let { !isSyncInited() && isEnableSync() && isUserSigned() }

    abstract fun showSyncInitWindow(
        activity: Activity,
        cloudDataEmpty: Boolean,
        onSyncTypeSelect: (Int) -> Unit
    )


    fun syncData() {
        // Routine sync requests are ignored until the first-sync window has been answered.
        if (!isSyncInited()) return
        startSync()
    }

    suspend fun tryFinishFirstSync(activity: Activity, finishClearDataFlow: Boolean = false) {
        if (isFirstSyncDone) return
        if (finishClearDataFlow) {
            // After 2000 ms the delayed path checks the flag and the activity again, since another
            // call may have finished the first sync or the activity may have been destroyed in the
            // meantime.
            MainScope().launch {
                delay(2000)
                if (!isFirstSyncDone && !activity.isDestroyed) {
                    setFirstSyncDone(true)
                    showFirstSyncBanner(activity)
                }
            }
        } else {
            setFirstSyncDone(true)
            // The banner is shown on the main dispatcher because the caller may be running on a
            // background one.
            withContext(Dispatchers.Main) {
                showFirstSyncBanner(activity)
            }
        }
    }

}
