/*
 * Sets up the app's process-wide services when the process starts: analytics, crash reporting,
 * time-zone data, image loading, purchases, the presentation manager, the Realm database and a
 * notification channel. onCreate fills static fields of helper objects in a fixed order, so later
 * steps read what earlier ones set, such as CSPresentationManager.context and currentAppStartInfo
 * before the privacy history is checked. Some steps run once per calendar day or only until a
 * stored flag is set. The companion object holds flags and shared values that other screens read.
 */
package com.calvotro.daysmatter.ui.application

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import androidx.lifecycle.ProcessLifecycleOwner
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.daysmatter.ActivityRegistry
import com.calvotro.daysmatter.ActivityTracker
import com.calvotro.daysmatter.AnalyticsLogger
import com.calvotro.daysmatter.AnalyticsRegistry
import com.calvotro.daysmatter.AnalyticsSessionStore
import com.calvotro.daysmatter.AnalyticsTracker
import com.calvotro.daysmatter.AppGlobals
import com.calvotro.daysmatter.AppHelper
import com.calvotro.daysmatter.AppPrefs
import com.calvotro.daysmatter.AppSingletonFactory
import com.calvotro.daysmatter.AppStartPresentation
import com.calvotro.daysmatter.ApplicationHolder2
import com.calvotro.daysmatter.ApplicationScheduler
import com.calvotro.daysmatter.BannerPopupPresenter
import com.calvotro.clover_app.net.CSBaseApiController
import com.calvotro.daysmatter.BaseRealm
import com.calvotro.daysmatter.UserUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import com.calvotro.daysmatter.network.NetController
import com.calvotro.daysmatter.CloudSessionManager
import com.calvotro.daysmatter.DateCardUtils
import com.calvotro.daysmatter.EventStatsProvider
import com.calvotro.daysmatter.CachedImageLoader
import com.calvotro.daysmatter.ImageCache
import com.calvotro.daysmatter.ImageCacheInit
import com.calvotro.daysmatter.ImageLoaderHolder
import com.calvotro.daysmatter.NoOpResponseCallback
import com.calvotro.daysmatter.ObservableValue
import com.calvotro.daysmatter.OpenWebPageAction
import com.calvotro.daysmatter.PayChannel
import com.calvotro.daysmatter.PayMarker
import com.calvotro.daysmatter.PayResultHandler
import com.calvotro.daysmatter.NavigationHelper
import com.calvotro.daysmatter.PresentationBase
import com.calvotro.daysmatter.PresentationPrefs
import com.calvotro.daysmatter.PreferenceToggleCallback
import com.calvotro.daysmatter.UpgradePopupHelper
import com.calvotro.daysmatter.ProcessLifecycleRegistrar
import com.calvotro.daysmatter.ApplicationHolder
import com.calvotro.daysmatter.PurchaseManager
import com.calvotro.daysmatter.PurchasePrefs
import com.calvotro.daysmatter.RealmInstance
import com.calvotro.daysmatter.RealmStore
import com.calvotro.daysmatter.SessionConfiguration
import com.calvotro.daysmatter.SharedManager
import com.calvotro.daysmatter.SkuInfo
import com.calvotro.daysmatter.StoredEntryRemover
import com.calvotro.daysmatter.UpgradeDialogs
import com.calvotro.daysmatter.models.CustomRealmMigration
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.AbstractCrashesListener
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import com.microsoft.appcenter.crashes.model.ErrorReport
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import io.realm.exceptions.RealmError
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap

/**
 * Used only when declared as the application class in the manifest; onCreate then runs once per
 * process, before any activity, service or receiver is created.
 */
class AppApplication : Application() {
    /**
     * Posts the device's ANDROID_ID with version 106 and vendor 1 to the device-token address,
     * with NetController's common headers, and ignores the reply through NoOpResponseCallback.
     * While the "user.privacy" history counts zero since install, it sends nothing.
     */
    fun registerDeviceToken() {
        if (CSPresentationManager.getPresentationHistory("user.privacy").times_from_install == 0) {
            return
        }
        NetController.getInstance(applicationContext).apply {
            initRetrofit()
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val params = HashMap<String, String>()
            params["uuid"] = androidId
            params["version"] = 106.toString()
            params["vendor"] = 1.toString()
            val headers = getCommonParams()
            appService.postPhoneInfo(CSBaseApiController.getAppUrlByType(CSBaseApiController.CSAppUrlType.CS_APP_URL_TYPE_DEVICE_TOKEN, "idays_android"), params, headers)
                .enqueue(NoOpResponseCallback(this))
        }
        // Reached only past the early return, so firebaseAnalytics stays null in a process whose
        // privacy count is still zero when this runs.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onCreate() {
        super.onCreate()
        // initialized comes from AppPrefs.preIdFlag and is read only while it is still false.
        if (!initialized) {
            if (!AppPrefs.initialized) {
                AppPrefs.loadPreferences(this)
            }
            initialized = AppPrefs.preIdFlag
        }
        AnalyticsLogger.debugEnabled = AppPrefs.isDebugEnabled(this)
        val applicationRef: Application = this
        AnalyticsRegistry.application = applicationRef
        // App key, version name and version code for analytics; the code 106 also appears in
        // registerDeviceToken and in the CSPresentationManager setup below.
        val config = SessionConfiguration(
            "DMTR",
            "1.10.14",
            106
        )
        AnalyticsRegistry.analyticsService = config

        AnalyticsSessionStore.context = this
        AnalyticsSessionStore.sessionManager = AnalyticsTracker(this, false)
        AnalyticsSessionStore.entryRemover = StoredEntryRemover.INSTANCE
        // Posted to the helper's handler, so ProcessLifecycleRegistrar runs as a later message,
        // not inside this call.
        AppHelper.getSharedHelper().handler.post(ProcessLifecycleRegistrar.INSTANCE)

        // Crash reports carry the build flavor as a text attachment
        val attachmentProvider = object : AbstractCrashesListener() {
            // Called per crash report; each report gets its own new ErrorAttachmentLog holding the
            // UTF-8 bytes of the string.
            override fun getErrorAttachments(report: ErrorReport): Iterable<ErrorAttachmentLog> {
                val bytes = "Flavor:noHMTencent".toByteArray(Charsets.UTF_8)
                val attachment = ErrorAttachmentLog()
                attachment.data = bytes
                attachment.fileName = "text.txt"
                attachment.contentType = "text/plain"
                return Arrays.asList(attachment)
            }
        }
        Crashes.setListener(attachmentProvider)
        // The setting daysmatter.crashes.url (an HTTPS address) points the crash reports at another
        // receiver, such as the cloud stand-in's.
        System.getProperty("daysmatter.crashes.url")?.let { AppCenter.setLogUrl(it) }
        // The listener and the optional log URL are both set before start, so they are in place
        // when the Crashes service starts.
        AppCenter.start(this, "<app-center-secret>", Crashes::class.java)

        // Runs once per process; nothing may touch time-zone data before this point.
        AndroidThreeTen.init(this, "org/threeten/bp/TZDB.dat")

        AppGlobals.application = this
        AppGlobals.appId = "dmtr"
        try {
            // Looked up by name at run time; if the class is absent the exception is swallowed and
            // activityRegistry keeps its prior value, while other failures, such as a failed cast,
            // escape and abort onCreate.
            val c = Class.forName("com.calvotro.clover_app.helpers.CSRouterUrlCollectorImpl")
            AppGlobals.activityRegistry = (c.newInstance() as ActivityRegistry).activityClasses
        } catch (ignored: ClassNotFoundException) {
        }
        AppGlobals.paymentMarker = object : PayMarker {}

        // Image loader setup
        val displayOptions = DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .cacheOnDisk(false)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build()
        // Only the first configuration takes effect; a second init only logs a warning.
        ImageLoader.getInstance().init(
            ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(8)
                .defaultDisplayImageOptions(displayOptions)
                .diskCacheFileCount(100)
                .memoryCache(WeakMemoryCache())
                .build()
        )

        val paymentType = PayChannel.ALIPAY
        val purchaseManager = PurchaseManager.getInstance(this)
        val appPackageName = packageName
        val cloudNetController = CloudSessionManager.getInstance(this)
        val paymentFinishedListener = ApplicationHolder(paymentType, this)
        purchaseManager.paymentType = paymentType
        purchaseManager.packageName = appPackageName
        purchaseManager.cloudNetController = cloudNetController
        // proState starts from the persisted purchase state, so observers see the stored value
        // before refreshProState runs at the end of this block.
        val purchaseState = ObservableValue<Int>()
        purchaseState.setValue(PurchasePrefs.readPurchaseState(purchaseManager.context))
        purchaseManager.proState = purchaseState
        AppHelper.purchaseDispatcher = PayResultHandler(purchaseManager, paymentFinishedListener)
        AppHelper.bindCloudController(purchaseManager.context, cloudNetController)
        purchaseManager.refreshProState()

        ImageLoaderHolder.loader = ImageCacheInit(this)
        ImageCache.instance = CachedImageLoader(this)

        // Each callback is built on the application and handed to CSPresentationManager;
        // rebuildPresentationItems runs only after all the fields are filled.
        val loadDateCardInfo = AppSingletonFactory(this)
        val defaultPresentationConfig = ApplicationHolder2(this)
        val openUrlInApp = OpenWebPageAction(this)
        val appIsDebugCallback = PreferenceToggleCallback(this)
        val eventStatsProvider = EventStatsProvider(this)
        CSPresentationManager.context = this
        CSPresentationManager.loadAppStateInfo = loadDateCardInfo
        CSPresentationManager.versionCode = 106
        CSPresentationManager.currentAppStartInfo = CSAppStartInfoModel.getAppStartInfoModel(this, 106)
        CSPresentationManager.defaultPresentationConfig = defaultPresentationConfig
        CSPresentationManager.openUrlInApp = openUrlInApp
        CSPresentationManager.appIsDebugCallback = appIsDebugCallback
        CSPresentationManager.triggerCounters = eventStatsProvider
        CSPresentationManager.currentAdPresentationController = BannerPopupPresenter(this)
        CSPresentationManager.rebuildPresentationItems()

        registerActivityLifecycleCallbacks(ActivityTracker())
        ProcessLifecycleOwner.get().lifecycle.addObserver(CSPresentationManager.ApplicationLifecycle())

        val presentationContext = CSPresentationManager.context
        if (!PresentationPrefs.loaded) {
            PresentationPrefs.load(presentationContext)
        }
        // When the intro is skipped, the privacy and guide histories are recorded, but only while
        // the stored privacy count is zero; registerDeviceToken later checks the same
        // "user.privacy" name.
        if (PresentationPrefs.skipIntro) {
            // Mark the privacy and guide presentations as already shown
            if (CSPresentationHistoryModel.getModelByName(CSPresentationManager.context, "user.privacy").times_from_install == 0) {
                val privacyPresentationHistory = CSPresentationHistoryModel("user.privacy")
                val guidePresentationHistory = CSPresentationHistoryModel("user.guide")
                privacyPresentationHistory.onPresent(CSPresentationManager.context, CSPresentationManager.currentAppStartInfo)
                guidePresentationHistory.onPresent(CSPresentationManager.context, CSPresentationManager.currentAppStartInfo)
            }
        }
        val startPresentations = ArrayList<PresentationBase>()
        startPresentations.add(AppStartPresentation(this))
        // Each assignment replaces the list: AppStartPresentation takes part only in the rebuild
        // that follows, and the later assignment leaves ApplicationScheduler as the only
        // controller.
        CSPresentationManager.presentationControllers = startPresentations
        CSPresentationManager.rebuildPresentationItems()

        val skuList = ArrayList<SkuInfo>()
        skuList.add(SkuInfo("dmtr_pro_1", "", 0, "￥18"))
        val application = applicationContext as Application
        val cloudSessionManager = CloudSessionManager.getInstance(this)
        val windowListener = NavigationHelper(this)
        val uiController = UpgradeDialogs.getUiState()
        UpgradePopupHelper.debugMode = false
        UpgradePopupHelper.skuList = skuList
        UpgradePopupHelper.cloudNetController = cloudSessionManager
        UpgradePopupHelper.windowListener = windowListener
        UpgradePopupHelper.uiController = uiController

        CSPresentationManager.presentationControllers = mutableListOf<PresentationBase>(ApplicationScheduler(application))
        CSPresentationManager.rebuildPresentationItems()
        // Popup info is requested only after the presentation controllers are in place.
        NetController.getInstance(this).requestPopupsInfo()
        if (!AppPrefs.initialized) {
            AppPrefs.loadPreferences(this)
        }

        // Logs the install channel once per local calendar day. A stored time of 31 Dec 23:00 in a
        // non-leap year and a start at 1 Jan 00:10 give days 365 and 1, so it logs; day 100 of two
        // different years differs only in YEAR, which the second test catches.
        val channelPushTime = AppPrefs.channelPushTime
        val current = Calendar.getInstance()
        val preCurrent = Calendar.getInstance()
        preCurrent.timeInMillis = channelPushTime
        if (preCurrent[Calendar.DAY_OF_YEAR] != current[Calendar.DAY_OF_YEAR] || preCurrent[Calendar.YEAR] != current[Calendar.YEAR]) {
            val currentTime = current.timeInMillis
            // The new time goes both to AppPrefs and to the default SharedPreferences under
            // PREFERENCE_CHANNEL_PUSH, before the event is logged.
            AppPrefs.channelPushTime = currentTime
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putLong("PREFERENCE_CHANNEL_PUSH", currentTime)
                .apply()
            var channelName: String? = null
            try {
                // Any failure here, including a missing package or a null metaData bundle, leaves
                // channelName null, and the event is logged as "default".
                val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                channelName = info.metaData.getString("CHANNEL")
            } catch (e: Exception) {
            }

            AnalyticsLogger.logAppEvent("Channel", channelName ?: "default", " ")
        }
        RealmStore.init(this)
        val realmConfigBuilder = RealmInstance.Builder(BaseRealm.applicationContext)
        realmConfigBuilder.schemaVersion = 3L
        realmConfigBuilder.name("default.realm")
        realmConfigBuilder.deleteRealmIfMigrationNeeded = true
        realmConfigBuilder.allowWritesOnUiThread = true
        realmConfigBuilder.migration = CustomRealmMigration()
        val realmConfig = realmConfigBuilder.build()
        RealmStore.setDefaultConfiguration(realmConfig)

        if (!AppPrefs.initialized) {
            AppPrefs.loadPreferences(this)
        }

        // The open check runs only while the stored checkRealmError flag is false, and only for an
        // update. A fresh install, where firstInstallTime equals lastUpdateTime or the package
        // lookup fails, just stores true. An update leaves isAppUpdated false and goes on to open
        // Realm. Once the flag is true, isAppUpdated keeps its default true and nothing runs.
        var appFirstInstalled = false
        var isAppUpdated = true
        if (!AppPrefs.checkRealmError) {
            try {
                val info: PackageInfo = packageManager.getPackageInfo(packageName, 0)
                appFirstInstalled = info.firstInstallTime == info.lastUpdateTime
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                appFirstInstalled = true
            }
            if (!appFirstInstalled) {
                isAppUpdated = AppPrefs.checkRealmError
            } else {
                isAppUpdated = true
                AppPrefs.setCheckRealmError(this, isAppUpdated)
            }
        }
        if (!isAppUpdated) {
            try {
                // A Realm file that can't be opened for lack of permission is moved aside
                val realm = try {
                    RealmStore.getInstance(realmConfig)
                } catch (realmError: RealmError) {
                    if (!realmError.message!!.contains("Permission denied")) {
                        throw realmError
                    }
                    val file = File(realmConfig.path)
                    val newConfigBuilder = RealmInstance.Builder(BaseRealm.applicationContext)
                    newConfigBuilder.name("default-new.realm")
                    val newConfig = newConfigBuilder.build()
                    if (!file.renameTo(File(newConfig.path))) {
                        throw IllegalStateException("Failed to rename Realm")
                    }
                    RealmStore.deleteRealm(realmConfig)
                    RealmStore.getInstance(newConfig)
                }
                // The instance is opened only to test access and is closed at once.
                realm?.close()
            } finally {
                // Stored even when opening throws, so this check doesn't run again at a later
                // start.
                AppPrefs.setCheckRealmError(this, true)
            }
        }

        // Runs after the presentation setup above, whose privacy history it reads.
        registerDeviceToken()

        val appContext = applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance, with its name from a string resource; creating a channel whose id
            // already exists doesn't add a second one, so this can run on every start.
            val channel = NotificationChannel("CHANNEL_ID_ALARM", appContext.getString(2131886171), NotificationManager.IMPORTANCE_HIGH)
            channel.setShowBadge(true)
            val notificationManager = appContext.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
        // Double-checked creation: the outer test skips the lock once an instance exists, and the
        // inner test keeps two threads from both creating one.
        if (SharedManager.instance == null) {
            synchronized(SharedManager::class.java) {
                if (SharedManager.instance == null) {
                    SharedManager.instance = SharedManager()
                }
            }
        }
        DateCardUtils.registerIdleWidgetRefresh(this)

    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    companion object {
        @JvmField
        var initialized: Boolean = false
        /**
         * Filled by registerDeviceToken; null until a call gets past that method's early return.
         */
        @JvmField
        var firebaseAnalytics: FirebaseAnalytics? = null
        @JvmField
        var appString: String? = null
        @JvmField var CN: Boolean? = true // China build (Alipay); DatePresenter reads it
        /** The launcher has been created in this process (MainActivity.onCreate). */
        @JvmField var appStarted: Boolean = false
        @JvmField var isReleaseVersion: Boolean = true // a release build; the album screens read it
        /** The signed-in user's token (null when signed out); the album list's cloud header reads it. */
        val userToken: String? get() = UserUtils.getUserToken(BaseRealm.applicationContext)
        /** Ids of album images whose local file has just become ready; the album list marks them. */
        @JvmField val localImageReadyFlow = MutableSharedFlow<String>(extraBufferCapacity = 16)
    }

}
