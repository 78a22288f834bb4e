/*
 * Drives a Cldp script engine on Android: it builds one engine, keeps one active per-user
 * container on disk, and passes page, store and script requests to it. Page loading, opening,
 * dropping, URL updates and user switching run on a single-thread dispatcher, so that container
 * work happens one step at a time. The companion keeps a process-wide registry of shown pages
 * keyed by page id. It turns each page's lifecycle events into container reload and drop calls,
 * using the most recently constructed controller. Scripts call back into the app through an
 * external operator hook and an external store that answers reserved names such as device, locale
 * and screen values. Store, page and definition-version calls only work once setUpContainer has
 * set the shared inited flag.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.prilelin.cldp.Cldp
import com.prilelin.cldp.Container
import com.prilelin.cldp.ExternalScriptOperator
import com.prilelin.cldp.ExternalStore
import com.prilelin.cldp.ExternalValue
import com.prilelin.cldp.MudLambda
import com.prilelin.cldp.PageObserver
import com.prilelin.cldp.ScriptEvaluator
import com.prilelin.cldp.ScriptResult
import com.calvotro.clover_app.R
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageActivity
import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageDeConstruct
import com.calvotro.clover_cloud.cloudpage.page.load
import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageDisplayPage
import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageFragment
import com.calvotro.clover_cloud.cloudpage.utils.CldpExts
import com.calvotro.clover_cloud.cloudpage.utils.CldpExts.generateExternalValue
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import com.calvotro.daysmatter.AppLaunchRecorder
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.DeviceInfo
import com.calvotro.daysmatter.IapManager
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.OneArgAction
import com.calvotro.daysmatter.ScreenUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Constructing an instance has side effects outside itself: it becomes the companion's
 * currentController, sets the shared inited flag, activates its user's container and registers a
 * process-level start observer. registerScriptHandlerKey maps a script hook type to the store key
 * whose value holds the script; a null result means no script runs for that hook.
 */
class CSCloudPageController(
    val context: Application,
    val cellManager: CSCloudPageCellManager,
    token: String? = null,
    val platformInteractor: CSAndroidCldpPlatform,
    val iapManager: IapManager,
    val registerScriptHandlerKey: OneArgAction<ScriptHandlerKeyType, String?>
) {
    /**
     * State here is shared by every instance, so pages and the inited flag outlive any one
     * controller.
     */
    companion object {
        val TAG = "CSCloudPageController"

        const val USER_OFFLINE = "offline"

        /**
         * ToNumberPolicy.LONG_OR_DOUBLE only changes how untyped JSON numbers are parsed (integers
         * become Long, not Double); in this class gson only serializes the disk-usage callback
         * array.
         */
        val gson: Gson = GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create()

        /**
         * Synchronized because pages are added on the main thread, while dropPage removes them and
         * reloadCurrentPage reads them from the cldp dispatcher thread.
         */
        private val currentPageMap =
            Collections.synchronizedMap(mutableMapOf<String, CSCloudPageDisplayPage>())

        /**
         * Set on a page's ON_RESUME and cleared on its ON_STOP; reloadCurrentPage reloads only
         * this page.
         */
        var currentPageId: String? = null

        /**
         * Set to true by setUpContainer and never reset here; it is shared, so once any controller
         * is set up, every instance's store and definition-version guards pass.
         */
        var inited = false

        /**
         * Reading this before any controller has been constructed throws, so outside callers go
         * through requireCloudpageController.
         */
        lateinit var currentController: CSCloudPageController

        /**
         * If pageLifeCycle is null, the page is stored but no lifecycle events ever reach the
         * container for it. Adding the observer must happen on the main thread, which is why
         * openDeConstructPage switches to Dispatchers.Main first.
         */
        fun addPage(pageId: String, page: CSCloudPageDisplayPage) {
            Logger.log(TAG, object : Function0<String> {
                override fun invoke(): String {
                    return "addPage pageId:$pageId page:$page"
                }
            }::invoke)
            currentPageMap[pageId] = page
            page.pageLifeCycle?.addObserver(LifecycleEventObserver { source, event ->
                onPageLifecycleEvent(page, pageId, source, event)
            })
        }

        /**
         * Returns null when the page id is unknown or the page has no cell with that id.
         */
        fun findCell(pageId: String, cellId: String): View? {
            return getPage(pageId)?.findCellByCellId(cellId)
        }

        fun getPage(pageId: String): CSCloudPageDisplayPage? {
            return currentPageMap[pageId]
        }

        /**
         * Only forgets the page locally; the container's copy is dropped by dropPage, which calls
         * this afterwards.
         */
        fun removePage(pageId: String) {
            currentPageMap.remove(pageId)
        }

        /**
         * Every branch that touches the container does nothing while no controller is inited.
         * DeConstruct pages skip the appear and disappear reloads on start and stop, but they
         * still get the foreground, background and drop calls.
         */
        private fun onPageLifecycleEvent(
            page: CSCloudPageDisplayPage,
            pageId: String,
            lifecycle: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            when (event) {
                Lifecycle.Event.ON_START -> {
                    Logger.log(TAG, object : Function0<String> {
                        override fun invoke(): String {
                            return "onStart pageId:$pageId"
                        }
                    }::invoke)
                    page.isPaused = false
                    if (page is CSCloudPageDeConstruct) {
                        // do nothing
                    } else {
                        requireCloudpageController()?.apply {
                            container.reloadPageForAppear(pageId, true)
                        }
                    }
                }

                Lifecycle.Event.ON_RESUME -> {
                    // Recorded before the reload, so a process-level reloadCurrentPage that
                    // arrives later targets this page.
                    currentPageId = pageId
                    page.isPaused = false

                    Logger.log(TAG, object : Function0<String> {
                        override fun invoke(): String {
                            return "onResume pageId:$pageId"
                        }
                    }::invoke)
                    requireCloudpageController()?.apply {
                        container.reloadPageForForeground(pageId, true)
                    }

                }

                Lifecycle.Event.ON_PAUSE -> {
                    Logger.log(TAG, object : Function0<String> {
                        override fun invoke(): String {
                            return "onPause pageId:$pageId"
                        }
                    }::invoke)
                    page.isPaused = true
                    requireCloudpageController()?.apply {
                        container.reloadPageForBackground(pageId)
                    }
                }

                Lifecycle.Event.ON_STOP -> {
                    // Checked because during a transition the next page resumes before this one
                    // stops; clearing it without the check would erase the newly resumed page's
                    // id.
                    if (currentPageId == pageId) {
                        currentPageId = null
                    }

                    Logger.log(TAG, object : Function0<String> {
                        override fun invoke(): String {
                            return "onStop pageId:$pageId"
                        }
                    }::invoke)
                    if (page is CSCloudPageDeConstruct) {
                        // do nothing
                    } else {
                        requireCloudpageController()?.apply {
                            container.reloadPageForDisappear(pageId)
                        }
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    Logger.log(TAG, object : Function0<String> {
                        override fun invoke(): String {
                            return "onDestroy pageId:$pageId"
                        }
                    }::invoke)
                    requireCloudpageController()?.apply {
                        // dropPage runs on the cldp dispatcher and removes the map entry only
                        // after the container drop, so the destroyed page stays findable until
                        // that job ends.
                        dropPage(pageId)
                    }
                }

                else -> {
                }
            }
        }

        /**
         * Returns currentController once inited is true, otherwise null.
         */
        fun requireCloudpageController() : CSCloudPageController? {
            return when (inited) {
                true -> currentController
                false -> null
            }
        }
    }

    /**
     * MainScope: coroutines launched here without a dispatcher start on the main thread, which the
     * observer registration in init relies on.
     */
    val scope: CoroutineScope

    private val cldp: Cldp

    /**
     * Reassigned by every setUpContainer call, so after changeUser all methods act on the new
     * user's container.
     */
    lateinit var container: Container

    /**
     * Backed by a single thread, so blocks dispatched here run one after another and their
     * container calls never overlap.
     */
    val cldpDispatcher: ExecutorCoroutineDispatcher

    /**
     * Falls back to USER_OFFLINE, so a null token still gets its own container directory, e.g.
     * filesDir/cldp/offline.
     */
    var currentUserToken = token ?: USER_OFFLINE

    /**
     * The last status sent to the sync script; it starts at 0 and is set to
     * ClSyncStatus.INITIAL.value at the end of init.
     */
    var currentSyncStatusValue = 0

    /**
     * Order matters: cldp must exist before setUpContainer uses it. The container is activated
     * right away, so fields work as soon as the constructor returns, while the fuller
     * initByUserToken runs later on the cldp thread.
     */
    init {
        cldp = generateCldp()
        scope = MainScope()
        val executor = Executors.newFixedThreadPool(1)
        cldpDispatcher = executor.asCoroutineDispatcher()

        setUpContainer(currentUserToken)

        // initByUserToken moves to the cldp thread; the observer is added back on the main thread
        // after it finishes. androidx delivers onStart at once to an observer added while the
        // process is already started, so reloadCurrentPage also runs once then.
        scope.launch() {
            initByUserToken(currentUserToken)
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    reloadCurrentPage()
                }
            })
        }

        // Replaces any earlier controller, so lifecycle events from every registered page go to
        // the newest instance.
        currentController = this
        // Replaces the 0 default, so the first updateSyncStatus compares against INITIAL.
        currentSyncStatusValue = ClSyncStatus.INITIAL.value
    }

    /**
     * The handler's back-reference is set before the platform is registered, so the handler can
     * reach this instance from the first engine callback. Any null operator result, local or
     * client, is replaced with an empty external value, so the engine never receives null.
     */
    private fun generateCldp(): Cldp {
        Logger.log(TAG, object : Function0<String> {
            override fun invoke(): String {
                return "generateCldp"
            }
        }::invoke)

        val cldp = Cldp()

        platformInteractor.localActionHandler.cloudPageController = this
        cldp.registerPlatformInteractor(platformInteractor)
        cldp.registerExternalOperator(object : ExternalScriptOperator {
            override fun evaluate_qim9Vi0(
                operatorId: Int,
                evaluator: ScriptEvaluator
            ): ExternalValue {
                Logger.log(TAG, object : Function0<String> {
                    override fun invoke(): String {
                        return "operatorId:$operatorId"
                    }
                }::invoke)
                // Operators 4001-4003 are handled here, all others by the client
                return when (operatorId) {
                    4001 -> diskUsage(evaluator)
                    4002 -> productPrice(evaluator)
                    4003 -> performSync(evaluator)
                    else -> platformInteractor.localActionHandler.registerClientOperator(
                        operatorId,
                        evaluator
                    )
                } ?: CldpExts.generateEmptyExternalValue()
            }
        })
        return cldp
    }

    /**
     * currentUserToken is written first because initByUserToken sets up the container from that
     * field, not from its argument.
     */
    suspend fun changeUser(userToken: String) = withContext(cldpDispatcher) {
        currentUserToken = userToken
        initByUserToken(userToken)
    }

    /**
     * Runs on the cldp thread in a fixed order: activate the container, attach the page observer,
     * queue the launch URL, install the external store, add the definition-version header, then
     * push store values to the IAP manager. setUpContainer gets currentUserToken, so the token
     * argument appears only in the log lines.
     */
    suspend fun initByUserToken(token: String?) = withContext(cldpDispatcher) {
        Logger.log(TAG, object : Function0<String> {
            override fun invoke(): String {
                return "initByUserToken this:${this@CSCloudPageController} token:$token"
            }
        }::invoke)
        setUpContainer(currentUserToken)
        Logger.log(TAG, object : Function0<String> {
            override fun invoke(): String {
                return "begin register page observer userToken: $token"
            }
        }::invoke)
        container.registerPageObserver(InitByUserTokenPageObserver(this@CSCloudPageController))
        updateWithUrl(platformInteractor.onAppLaunchingUrl)
        registerStoreValue()

        // The header value is read through a lambda on each request, so it follows the active
        // container's definition version and is null before setup.
        platformInteractor.addCustomDynamicHeader("IC-Def-Ver", object : Function0<String?> {
            override fun invoke(): String? {
                return definitionVersion
            }
        }::invoke)
        updateIapByStoreValue()
    }

    /**
     * Returns the same page instance it was given, after load has run on the cldp thread.
     */
    suspend fun loadDeConstructPageData(
        page: CSCloudPageDeConstruct,
        loadAsync: Boolean = false
    ): CSCloudPageDeConstruct = withContext(cldpDispatcher) {
        page.load(this@CSCloudPageController, cellManager, loadAsync)
        page
    }

    /**
     * Delegates to loadPageDataMap on the cldp thread, so it waits for any work already queued
     * there.
     */
    suspend fun loadPageData(pageId: String): Map<String, List<Pair<String, CSCellModel>>> =
        withContext(cldpDispatcher) {
            this@CSCloudPageController.loadPageDataMap(pageId)
        }

    /**
     * If the response string cannot be turned into an external value, the block returns without
     * calling the container, and that external token gets no response.
     */
    suspend fun handleExternalResponse(externalToken: String, responseString: String?) {
        withContext(cldpDispatcher) {
            container.handleExternalResponse(CldpExts.generateJsonByteExternalValue(responseString) ?: return@withContext, externalToken)
        }
    }

    /**
     * Calls the scripter on the caller's thread, not on cldpDispatcher; diskUsage calls this from
     * inside the size callback.
     */
    fun applyLambda(lambda: MudLambda, arguments: ExternalValue) {
        cldp.scripter().applyLambda(lambda, arguments)
    }

    fun evaluateScript(script: ExternalValue, arguments: ExternalValue, context: ExternalValue) {
        cldp.scripter().evaluateScript(script, arguments, context)
    }

    /**
     * Gives the IAP manager a lookup into the current store; before setup, getStoreValue makes
     * every key resolve to null.
     */
    fun updateIapByStoreValue() {
        iapManager.updateByStoreValue(object : OneArgAction<String, ExternalValue?> {
            override fun invoke(key: String): ExternalValue? {
                return getStoreValue(key)
            }
        })
    }

    /**
     * Returns at once, and the update runs later on the cldp thread. When called from
     * initByUserToken, it queues behind that still-running block, so it runs after
     * registerStoreValue and the IAP update.
     */
    fun updateWithUrl(url: String) {
        scope.launch(cldpDispatcher) {
            Logger.log(TAG, object : Function0<String> {
                override fun invoke(): String {
                    return "updateWithUrl this:${this@CSCloudPageController}"
                }
            }::invoke)
            container.updateWithUrl(url, true, true)
        }
    }

    /**
     * Null before any setup; after that, asked of the active container each time it is read.
     */
    val definitionVersion: String? get() = if (!inited) null else container.getDefinitionVersion()

    val statusNotificationManager: CSStatusNotificationManager?
        get() = platformInteractor.statusNotificationManager

    /**
     * Repeated statuses are dropped. Going from a status with value 1 to one with value 3 sends
     * {"status": 3, "previous_status": 1}. The new value is stored even when no script is
     * registered, so the same change is not sent twice.
     */
    fun updateSyncStatus(syncStatus: ClSyncStatus) {
        if (syncStatus.value == currentSyncStatusValue) {
            return
        }

        var jsonArguments = """
            {
            	"status": ${syncStatus.value},
            	"previous_status": $currentSyncStatusValue
            }
        """.trimIndent()

        evaluateScript(ScriptHandlerKeyType.KEY_SYNC_STATUS, jsonArguments)

        currentSyncStatusValue = syncStatus.value
    }

    /**
     * Returns null at the first missing step: no store key for the type, no script stored under
     * that key, or arguments that fail to convert. Otherwise it returns the scripter's result. The
     * script is looked up again on each call, so replacing the store value changes the handler.
     */
    fun evaluateScript(
        type: ScriptHandlerKeyType,
        jsonArguments: String
    ): ScriptResult? {
        Logger.log(TAG, object : Function0<String> {
            override fun invoke(): String {
                return "evaluateScript scriptKey:$type jsonArguments:$jsonArguments"
            }
        }::invoke)
        val storeKey =
            registerScriptHandlerKey(type)
        val script = storeKey?.let {
            getStoreValue(it)
        }

        return script?.let {
            CldpExts.generateJsonByteExternalValue(jsonArguments)?.let { arguments ->
                cldp.scripter().evaluateScript(
                    script,
                    arguments,
                    CldpExts.generateEmptyExternalValue()
                )
            }
        }
    }

    /**
     * Starts the sync through the handler and returns an empty value without waiting for it to
     * finish.
     */
    fun performSync(evaluator: ScriptEvaluator): ExternalValue? {
        platformInteractor.localActionHandler.performSync()
        return CldpExts.generateEmptyExternalValue()
    }

    /**
     * Script arguments are: 0, the size type (an integer, required); 1, an optional refresh flag
     * that defaults to false; 2, the callback lambda. Without a size type, it returns
     * orgExternal(0u) and starts nothing. Otherwise each handler callback is serialized as a JSON
     * array, e.g. size type 2, a size map {"a":10}, cancel false and complete true give
     * [2,{"a":10},false,true]. The UTF-8 bytes of that array become the lambda's argument.
     */
    fun diskUsage(evaluator: ScriptEvaluator): ExternalValue? {
        val sizeType = evaluator.argExternal(0u)?.integer?.toInt() ?: return evaluator.orgExternal(0u)
        val lambda = evaluator.lambda(2u)
        val refresh = evaluator.argExternal(1u)?.tof ?: false
        platformInteractor.localActionHandler.getDiscUsageAsync(
            sizeType,
            refresh
        ) { sizeMap, cancel, complete ->
            val completeJsonArray = gson.toJson(listOf(sizeType, sizeMap, cancel, complete))

            applyLambda(
                lambda = lambda,
                arguments = completeJsonArray.toByteArray().toList().map { it.toUByte() }.generateExternalValue()
                    ?: CldpExts.generateEmptyExternalValue()
            )
        }
        return evaluator.orgExternal(0u)
    }

    /**
     * Reads argument 0 as a product identifier and returns that product's amount; a missing
     * argument, an unknown product or a null amount all give an empty value.
     */
    fun productPrice(evaluator: ScriptEvaluator): ExternalValue? {
        val result = evaluator.argExternal(0u)?.let { stringValue(it) }
            ?.let { iapManager.findProduct(it) }
            ?.amount
            ?.generateExternalValue()
        return result ?: CldpExts.generateEmptyExternalValue()
    }

    /**
     * Creates a container only the first time a token is seen, so switching back to an earlier
     * user reuses its directory, e.g. token "abc" uses filesDir/cldp/abc. Activation and the
     * container field update happen on every call.
     */
    private fun setUpContainer(userToken: String) {
        if (!cldp.hasContainer(userToken)) {
            cldp.addContainer(context.filesDir.path + "/cldp/" + userToken, userToken)
        }
        cldp.activateContainer(userToken)

        container = cldp.getContainer(userToken)
        inited = true
    }

    /**
     * Installs a resolver on the active container's store. Reserved underscore names are computed
     * on each lookup, so they are always current: _client_timestamp, for instance, turns 12,345 ms
     * into 12 seconds. Any other name goes to the local action handler.
     */
    private fun registerStoreValue() {
        container.store().registerExternalStore(object : ExternalStore {
            override fun getExternalValue(name: String): ExternalValue? {
                Logger.log(TAG, object : Function0<String> {
                    override fun invoke(): String {
                        return "getExternalValue name:$name"
                    }
                }::invoke)
                // Read once per lookup; only _version uses it, and a null environment gives a null
                // version value.
                val appEnvironment = platformInteractor.localActionHandler.localValue
                val localValue = when (name) {
                    "_device_uuid" -> {
                        DeviceInfo.deviceUuid(context).generateExternalValue()
                    }

                    "_sys_lang" -> {
                        Locale.getDefault().toLanguageTag().generateExternalValue()
                    }

                    "_app_lang" -> {
                        context.getString(R.string.cs_app_locale).generateExternalValue()
                    }

                    "_locale" -> {
                        // _app_lang and _locale both return the same string resource.
                        context.getString(R.string.cs_app_locale).generateExternalValue()
                    }

                    "_install_token" -> {
                        (DeviceInfo.installToken(context)).generateExternalValue()
                    }

                    "_version" -> {
                        appEnvironment?.appVersionName.generateExternalValue()
                    }

                    "_os_version" -> {
                        // Sends the API level as a decimal string, e.g. "34".
                        Build.VERSION.SDK_INT.toString().generateExternalValue()
                    }

                    "_screen_width" -> {
                        (ScreenUtils.displaySize(context).x.toDouble()).generateExternalValue()
                    }

                    "_screen_height" -> {
                        (ScreenUtils.displaySize(context).y.toDouble()).generateExternalValue()
                    }

                    "_screen_scale" -> {
                        Resources.getSystem().displayMetrics.density.generateExternalValue()
                    }

                    "_window_width" -> {
                        (ScreenUtils.displaySize(context).x.toDouble()).generateExternalValue()
                    }

                    "_window_height" -> {
                        (ScreenUtils.displaySize(context).y.toDouble()).generateExternalValue()
                    }

                    "_cloud_version" -> {
                        // Same source as the IC-Def-Ver header; null before setup.
                        definitionVersion.generateExternalValue()
                    }

                    "_from_install_launch_times" -> {
                        AppLaunchRecorder.current().appInstallLaunchTimes.generateExternalValue()
                    }

                    "_from_update_launch_times" -> {
                        AppLaunchRecorder.current().appUpdateLaunchTimes.generateExternalValue()
                    }

                    "_client_timestamp" -> {
                        (System.currentTimeMillis() / 1000).generateExternalValue()
                    }

                    "_is_ipad" -> {
                        false.generateExternalValue()
                    }

                    "_is_iphonex" -> {
                        false.generateExternalValue()
                    }

                    "_is_android" -> {
                        true.generateExternalValue()
                    }

                    "_is_desktop" -> {
                        false.generateExternalValue()
                    }

                    else -> {
                        // runBlocking holds the thread that asked the store until the handler's
                        // suspend lookup returns; that result, null included, goes straight back
                        // to the store.
                        return runBlocking {
                            platformInteractor.localActionHandler.registerExternalStore(name)
                        }
                    }
                }

                return localValue
            }

            @Suppress("EmptyFunctionBlock")
            override fun clear() {
            }

            @Suppress("UNUSED_PARAMETER")
            override fun remove(name: String) {
            }

        })
    }

    /**
     * Errors from the container drop are caught and logged, so the local registry entry is still
     * removed; callers can join the returned Job to wait for both steps.
     */
    fun dropPage(pageId: String) : Job =
        scope.launch(cldpDispatcher) {
            try {
                container.dropPage(pageId)
            } catch (e: Exception) {
                e.printStackTrace()
                if (Logger.enabled) {
                    Log.e(TAG, "dropPage error pageId:${pageId}", e)
                }
            }
            removePage(pageId = pageId)
        }

    /**
     * Returns null before setup, and also when the key is absent.
     */
    fun getStoreValue(key: String): ExternalValue? {
        if (!inited) {
            return null
        }
        val result = container.store().getValueForExternal(key)
        Logger.log(TAG, object : Function0<String> {
            override fun invoke(): String {
                return "getStoreValue currentUserToken:${currentUserToken} key:$key result:${"${result?.let { stringValue(it) }}"}"
            }
        }::invoke)
        return result
    }

    /**
     * A null value removes the key instead of storing null; calls made before setup are logged and
     * then ignored.
     */
    fun insertStoreValue(key: String, value: ExternalValue?) {
        Logger.log(TAG, object : Function0<String> {
            override fun invoke(): String {
                return "insertStoreValue currentUserToken:${currentUserToken}  key:$key value:${value}"
            }
        }::invoke)
        if (!inited) {
            return
        }
        if (value == null) {
            container.store().remove(key)
        } else {
            Logger.log(TAG, object : Function0<String> {
                override fun invoke(): String {
                    return "insertStoreValue key:$key value:$value"
                }
            }::invoke)
            container.store().insertValueFromExternal(key, value)
        }
    }

    /**
     * Clears only the active container's store.
     */
    fun clearStore() {
        if (!inited) {
            return
        }
        container.store().clear()
    }

    /**
     * currentPageId is read on the cldp thread when the block runs, not when this is called.
     * Nothing happens if no page is current or the current id has no registered page.
     */
    fun reloadCurrentPage() {
        scope.launch(cldpDispatcher) {
            currentPageId?.let { pageId ->
                getPage(pageId)?.let { page ->
                    Logger.log(TAG, object : Function0<String> {
                        override fun invoke(): String {
                            return "reload page:$page"
                        }
                    }::invoke)
                    page.reload(this@CSCloudPageController, cellManager)
                }
            }
        }
    }

    /**
     * The container call runs on the caller's thread, unlike the suspend open methods. The id
     * returned by the container is what the activity is started with.
     */
    fun openActivityPage(
        context: Context,
        url: String,
        payloadId: String,
        props: Map<String, *>? = null
    ): String {
        // 添加到 Container 中缓存
        val pageId = container.addPageFromExternal(url, payloadId, props.generateExternalValue())

        // 打开页面
        CSCloudPageActivity.start(context, pageId)

        return pageId
    }

    /**
     * Only creates the fragment; unlike openDeConstructPage, it does not add the page to
     * currentPageMap here.
     */
    suspend fun openFragmentPage(
        url: String,
        payloadId: String,
        scope: Map<String, *>? = null,
        fitsSystemWindows: Boolean = false
    ): Pair<String, CSCloudPageFragment> = withContext(cldpDispatcher) {
        Logger.log(TAG, object : Function0<String> {
            override fun invoke(): String {
                return "openFragmentPage url:$url"
            }
        }::invoke)
        // 添加到 Container 中缓存
        val pageId = container.addPageFromExternal(url, payloadId, scope.generateExternalValue())
        Logger.log(TAG, object : Function0<String> {
            override fun invoke(): String {
                return "openFragmentPage container.addPageFromExternal url:$url result:$pageId"
            }
        }::invoke)

        val displayPageFragment = CSCloudPageFragment.newInstance(pageId, fitsSystemWindows)

        return@withContext Pair(pageId, displayPageFragment)
    }


    /**
     * The page is registered on the main thread because addPage attaches a lifecycle observer, and
     * androidx lifecycles require that to happen on the main thread.
     */
    suspend fun openDeConstructPage(
        url: String,
        payloadId: String,
        lifecycle: Lifecycle,
        activity: FragmentActivity,
        scope: Map<String, *>? = null,
    ): Pair<String, CSCloudPageDeConstruct> = withContext(cldpDispatcher) {
        Logger.log(TAG, object : Function0<String> {
            override fun invoke(): String {
                return "openDeConstructPage this ${this@CSCloudPageController} url:$url"
            }
        }::invoke)
        // 添加到 Container 中缓存
        val pageId = container.addPageFromExternal(url, payloadId, scope.generateExternalValue())
        Logger.log(TAG, object : Function0<String> {
            override fun invoke(): String {
                return "openDeConstructPage container.addPageFromExternal url:$url result:$pageId"
            }
        }::invoke)

        val displayPageDeConstruct = CSCloudPageDeConstruct(pageId, url, lifecycle, activity)
        withContext(Dispatchers.Main) {
            addPage(pageId, displayPageDeConstruct)
        }
        Pair(pageId, displayPageDeConstruct)
    }

    /**
     * Returns at once; the script runs on the cldp thread after any work already queued there, and
     * the returned Job can be joined or cancelled.
     */
    fun performCellActionItemScriptAsync(
        pageId: String?,
        cellId: String?,
        script: ExternalValue,
        arguments: ExternalValue?,
        senderId: String?,
        actionItemContainerKey: String?,
        actionItemInfo: ExternalValue?,
        appendContext: ExternalValue?
    ) : Job = scope.launch(cldpDispatcher) {
        container.performCellActionItemScript(
            pageId,
            cellId,
            script,
            arguments,
            senderId,
            actionItemContainerKey,
            actionItemInfo,
            appendContext
        )
    }
}
