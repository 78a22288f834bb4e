/*
 * CldbManager coordinates a local commit database with its remote sync and holds the current slot
 * id. Local models are turned into commit JSON by virtualLayer, stored by cldbController, then
 * applied back through virtualLayer and marked applied. syncData walks a server request chain
 * through netWorkController, recursing until cldbController returns no further URL. The slot id is
 * kept in three places at once: a field, a StateFlow and the preferences helper, all under
 * slotIdLock. Most entry points wait on initializationGate first, because the lateinit
 * collaborators are unusable until init has run.
 */
package com.calvotro.cldb_android

import android.app.Application
import com.calvotro.cldb_android.model.ClCommitEntity
import com.calvotro.cldb_android.model.ClModel
import com.calvotro.cldb_android.model.ClSyncVirtualRemoteValue
import com.calvotro.cldb_android.model.ClVirtualSchema
import com.calvotro.cldb_android.utils.CLLogHelper
import com.calvotro.cldb_android.utils.ClSharedPreferencesHelper
import com.calvotro.cldb_android.utils.generateRandomUUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.util.concurrent.atomic.AtomicBoolean

class CldbManager {

    internal val TAG = "CldbManager"

    /**
     * Holds the CldbController object itself rather than a new instance, so every manager shares
     * that controller's state.
     */
    val cldbController = CldbController

    /**
     * Reading this before init assigns it throws UninitializedPropertyAccessException, which is
     * why callers await the initialization gate first.
     */
    lateinit var virtualLayer: ClVirtualLayer
    
    // 初始化状态跟踪
    internal val initializationGate = CldbInitializationGate()

    internal lateinit var netWorkController: NetWorkController

    internal lateinit var userDataController: UserDataController

    internal var clSharedPreferencesHelper: ClSharedPreferencesHelper? = null

    /**
     * 当前同步请求的token，没有进行中的同步时为null
     */
    var currentRequestToken: String? = null

    /**
     * 当前同步请求是否有失败的请求
     */
    internal var currentSyncRequestFailed = false

    /**
     * 当前的slotId
     */
    internal var currentSlotIdValue: String? = null

    /**
     * Reads under slotIdLock so it sees the last value written by setCurrentSlotId.
     */
    fun getCurrentSlotId(): String? = synchronized(slotIdLock) { currentSlotIdValue }

    /**
     * Updates the field, the flow and the persisted preference together under one lock. If the
     * preferences helper is still null, the value is flagged pending rather than persisted.
     */
    fun setCurrentSlotId(value: String?) = synchronized(slotIdLock) {
        currentSlotIdValue = value
        _currentSlotIdFlow.value = value
        val helper = clSharedPreferencesHelper
        if (helper != null) {
            helper.currentSlotId = value
            hasPendingSlotId = false
        } else {
            hasPendingSlotId = true
        }
    }

    /**
     * slotId 变化回调
     */
    var onSlotIdUpdate: ((String) -> Unit)? = null

    /**
     * 同步状态监听器
     */
    internal lateinit var syncStateListener: SyncStateListener

    /**
     * 是否正在下载数据
     */
    private val _isDownloading = MutableStateFlow(false)
    val isDownloading: StateFlow<Boolean> = _isDownloading

    /**
     * 当前slotId的 StateFlow
     * 使用 value 同步读取当前值
     */
    internal val _currentSlotIdFlow = MutableStateFlow<String?>(null)
    val currentSlotIdFlow: StateFlow<String?> = _currentSlotIdFlow

    /**
     * 重置数据期间为true，此时跳过同步
     */
    internal val needPause = AtomicBoolean(false)

    /**
     * 当前已应用的 group
     */
    internal val appliedGroupIdList = ArrayList<String>()

    /**
     * The gate runs runInit, and the other entry points block in awaitInitialized until it has
     * run.
     */
    suspend fun init(application: Application, appSchemaJson: String, remoteSchemaJson: String, dbDirPath: String, localDbController: LocalDbController, netWorkController: NetWorkController, userDataController: UserDataController, syncListener: SyncStateListener, logRecorder: LocalLogRecorder
    ) {
        initializationGate.initialize {
            runInit(logRecorder, application, appSchemaJson, remoteSchemaJson, localDbController, netWorkController, userDataController, syncListener, dbDirPath)
        }
    }

    suspend fun deleteAllUserRemoteValue() {
        initializationGate.awaitInitialized()
        virtualLayer.deleteAllVirtualRemoteValue()
    }

    /**
     * 恢复备份数据（备份恢复专用）
     * 会删除所有本地数据和已应用的commit记录，并应用新的备份数据
     *
     * @param backupData 备份数据
     * @param clearAll 是否清除所有数据
     * @throws Exception 如果操作失败
     */
    @Throws(Exception::class)
    suspend fun restoreBackupData(backupData: String, clearAll: Boolean) {
        // Everything is wiped before the backup is stored: controller data, virtual-layer data,
        // then remote values. The restored commits therefore do not mix with old rows.
        initializationGate.awaitInitialized()
        cldbController.deleteAllData()
        virtualLayer.deleteAllData(clearAll, true)
        virtualLayer.deleteAllVirtualRemoteValue()

        // Stored with a null userId, and clearAll goes in the third slot, the one saveModel passes
        // by name as silentApply. A null result aborts the restore after the wipe has already
        // happened.
        val cldbDataList = cldbController.saveCommits(backupData, null, clearAll)
            ?: throw IllegalStateException("restoreBackupData failed to save commits")

        // Each returned data set is applied before its apply group is marked applied.
        for (cldbData in cldbDataList) {
            virtualLayer.applyCldbData(cldbData)
            cldbController.markApplied(cldbData.apply_group_id)
        }
    }

     /**
     * 保存数据
     */
    suspend fun saveModel(modelList: List<Any>? = null, relationList: List<LocalRelation>? = null, clearAll: Boolean = false, keepClSyncVirtualRemoteValue: Boolean = false) {
        // This overload forwards with keepClSyncRemoteValue set to false.
        saveModel(modelList, relationList, clearAll, keepClSyncVirtualRemoteValue, keepClSyncRemoteValue = false)
    }

    suspend fun saveModel(modelList: List<Any>? = null, relationList: List<LocalRelation>? = null, clearAll: Boolean = false, keepClSyncVirtualRemoteValue: Boolean = false, keepClSyncRemoteValue: Boolean
    ) {
        initializationGate.awaitInitialized()
        val clDataJson = virtualLayer.saveLocalData(modelList, relationList)
        // An empty JSON string means nothing produced a commit, so nothing is saved or applied.
        if (clDataJson.isEmpty()) return
        
        // 保存commit，并获取返回的CldbData
        // 只有全部是ClSyncVirtualRemoteValue时才带上userId
        val effectiveUserId = if (modelList?.isEmpty() != false) {
            null
        } else {
            val hasNonUrv = modelList.any {
                it !is ClSyncVirtualRemoteValue
            }
            if (!hasNonUrv) userDataController.userId else null
        }
        val cldbDataResult = cldbController.saveCommits(clDataJson, effectiveUserId, silentApply = clearAll)
        // A null result from saveCommits applies nothing and does not report an error.
        cldbDataResult?.let { cldbDataList ->
            for (cldbData in cldbDataList) {
                // 立即应用到本地数据库
                virtualLayer.applyCldbData(cldbData)
                // 标记已应用
                cldbController.markApplied(cldbData.apply_group_id)
            }
        }
    }

    /**
     * 根据分类观察用户远程属性列表的更新
     * 
     * @param categoryId 分类标识
     */
    fun observeVirtualRemoteValueByCategory(categoryId: String): Flow<List<ClSyncVirtualRemoteValue>> {
        // The flow is cold: each collector starts its own collection when it begins collecting.
        return flow {
            collectVirtualRemoteValuesByCategory(this, categoryId)
        }
    }

    /**
     * Runs one step of a sync chain and then calls itself with the next response, passing the
     * chain's token so the nested call passes the reentry check.
     */
    suspend fun syncData(resetAll: Boolean = false, clearAll: Boolean = false, slotId: String? = null, failed: Boolean = false, requestToken: String? = null) {
        initializationGate.awaitInitialized()
        CLLogHelper.debugLog(TAG) { "userId = ${userDataController.userId} syncData: resetAll = $resetAll, clearAll = $clearAll, slotId = $slotId" }
        // needPause is true while a reset is deleting data, so overlapping calls return without
        // touching state.
        if (needPause.get()) {
            // 正在重置数据，不处理
            return
        }
        val envUserId = userDataController.userId
        CLLogHelper.debugLog(TAG) { "userId = ${userDataController.userId} syncData: , requestToken = $requestToken, getCurrentSlotId() = ${getCurrentSlotId()}, envUserId = $envUserId, slotId = $slotId" }
        // With no user there is nothing to sync, so the slot id is cleared in the field, the flow
        // and the preferences.
        if (envUserId == null) {
            setCurrentSlotId(null)
            return
        }
        val cRequestToken = currentRequestToken
        // Example: while token "A" is held, a call with a null token or "B" returns at once, and a
        // call with "A" continues.
        if (cRequestToken != null && cRequestToken != requestToken) {
            // 上次未完成的异步操作,导致重入,不处理
            return
        }
        // Only the first call of a chain creates a token and resets the failure flag; nested calls
        // keep both.
        if (currentRequestToken == null) {
            currentRequestToken = requestToken ?: generateRandomUUID()
            currentSyncRequestFailed = false
        }
        _isDownloading.value = true

        // 数据同步
        CLLogHelper.debugLog(TAG) { "userId = $envUserId syncData: 开始数据同步 envUserId = $envUserId slotId = $slotId" }
        try {
            // The previous response is passed in as slotId, together with whether that request
            // failed.
            val nextRequest = cldbController.nextRequest(envUserId, slotId, failed, resetAll, clearAll)
            if (nextRequest == null) {
                // 没有下次请求, 结束本次同步
                _isDownloading.value = false
                currentRequestToken = null
                return
            }

            CLLogHelper.debugLog(TAG) { "userId = $envUserId syncData: 获得下次请求nextRequest envUserId = $envUserId nextRequest = $nextRequest" }
            // A required reset pauses other syncs while data is deleted. A deletion failure is
            // only logged, and the finally block always lifts the pause.
            if (nextRequest.needsReset) {
                needPause.set(true)
                try {
                    virtualLayer.deleteAllData()
                } catch (e: Exception) {
                    CLLogHelper.errorLog(TAG, "userId = $envUserId syncData: 删除所有数据失败", e)
                } finally {
                    needPause.set(false)
                }
            }
            // 通知状态更新（在设置新的 slotId 之前）
            val newSlotId = nextRequest.slotId
            // The callback fires only for a non-null changed slot id, and before setCurrentSlotId.
            // Inside it, getCurrentSlotId still returns the old value.
            if(newSlotId != null && newSlotId != getCurrentSlotId()) {
                // 调用回调函数
                onSlotIdUpdate?.invoke(newSlotId)
            }
            // A null slot id from nextRequest clears the stored slot id without firing the
            // callback.
            setCurrentSlotId(nextRequest.slotId)
            val nextRequestUrl = nextRequest.url
            if (nextRequestUrl != null) {
                // 继续同步, 用requestToken标记防止循环内 阻断
                val result = netWorkController.request(nextRequestUrl)
                // A null response marks the whole chain as failed. The next step then receives
                // slotId null and failed true.
                if (result == null) {
                    currentSyncRequestFailed = true // 标记网络请求失败,导致数据不是最新
                }
                // The response string becomes the next step's slotId argument.
                syncData(slotId = result, failed = result == null, requestToken = currentRequestToken)
            } else {
                // 数据同步完成
                _isDownloading.value = false
                // 应用数据，传入用户ID过滤
                cldbController.applyUnappliedAll(
                    userId = envUserId,
                    dealWithCommitsInTrans = { commits -> applyCommitBatch(commits) },
                    runInTransaction = { block -> runInTransactionSync(block) },
                    onFinish = { finishSync() },
                )

            }
        } finally {
            // Reached after the recursive chain unwinds or a step throws, which releases the token for
            // the next sync.
            currentRequestToken = null
        }
    }
    
    /**
     * 清除所有数据
     * @param clearAll 是否清除所有数据
     */
    suspend fun clearCldb(clearAll: Boolean) {
        // Performs the same three-step wipe as restoreBackupData, but failures are logged and
        // swallowed instead of thrown.
        initializationGate.awaitInitialized()
        try {
            // 删除cldb的所有数据
            cldbController.deleteAllData()
            // 删除自定义模型相关的所有数据
            virtualLayer.deleteAllData(clearAll, true)
            virtualLayer.deleteAllVirtualRemoteValue()
        } catch (e: Exception) {
            CLLogHelper.errorLog(TAG, "clearCldb: 删除所有数据失败", e)
        }
    }

    /**
     * 将model转换为待提交的Commit
     * 
     * @param getModelData 数据建立者, 不能为null
     * @return 待提交的Commit列表
     */
    suspend fun generateAllCommit(getModelData: suspend ClVirtualSchema.() -> Map<ClModel, List<Any>>): List<ClCommitEntity> {
        // The builder runs with the schema model as receiver. Each object is converted with a null
        // third argument and false, and null conversions are dropped. The output order follows the
        // map's iteration and then each list's order.
        initializationGate.awaitInitialized()
        val commitList = mutableListOf<ClCommitEntity>()
        val model = virtualLayer.schemaModel.getModelData()
        for ((clModel, dataList) in model) {
            for (data in dataList) {
                virtualLayer.localToClCommitEntity(data, clModel, null, false)?.let {
                    commitList.add(it)
                }
            }
        }
        return commitList
    }
    /**
     * 获取用户远程值
     * @param category 分类
     * @param name 名称
     * @return 值
     */
    suspend fun getUserRemoteValue(category: String, name: String): String? {
        // The result is null when there is no user or no current slot id.
        initializationGate.awaitInitialized()
        val userId = userDataController.userId ?: return null
        // slotId为null时返回null
        return if(getCurrentSlotId() == null) {
            null
        }else {
            val clSyncVirtualRemoteValue = virtualLayer.getVirtualRemoteValue(userId, getCurrentSlotId()!!, category, name)
            clSyncVirtualRemoteValue?.value
        }
    }

    /**
     * 保存用户远程值
     * @param category 分类
     * @param name 名称
     * @param value 值
     */
    suspend fun saveUserRemoteValue(category: String, name: String, value: String) {
        initializationGate.awaitInitialized()
        CLLogHelper.debugLog(TAG) { "saveUserRemoteValue: category = $category, name = $name, value = $value, slotId = ${getCurrentSlotId()}" }
        // The slot id is read once and used from the local, so later changes during the save do
        // not affect this call.
        val slotId = getCurrentSlotId()
        if(slotId == null) {
            // slotId为null时不保存
            return
        }
        val userId = userDataController.userId ?: return
        // An existing record is updated in place; otherwise a new one is created for this user and
        // slot.
        val remoteValue = virtualLayer.getVirtualRemoteValue(userId, slotId, category, name) ?: ClSyncVirtualRemoteValue.createModel(category, name, slotId, userId)
        remoteValue.value = value
        val urvList = listOf(remoteValue)
        // The list holds only a ClSyncVirtualRemoteValue, so the commit is saved with the userId
        // attached.
        saveModel(urvList)
    }

    /**
     * 获取VirtualLayer
     */
    suspend fun getVirtualLayerAwait(): ClVirtualLayer {
        initializationGate.awaitInitialized()
        return virtualLayer
    }

    /**
     * Guards currentSlotIdValue, _currentSlotIdFlow and hasPendingSlotId so they change together.
     */
    internal val slotIdLock = Any()
    /**
     * Set to true when a slot id was written while the preferences helper was still null.
     */
    internal var hasPendingSlotId = false

}
