/*
 * Implements the PlatformInteractor callbacks for Android by handing each request to a
 * collaborator supplied in the constructor. Navigation goes to localActionHandler,
 * CSCloudPageController and AppRouter, HTTP calls go to cloudPageNetController, MQTT calls go to
 * mqttManager, and status banners go to statusNotificationManager. Two fields hold shared state:
 * viewUpdateFixture fills isEnableSyncValue and gracePeriod from page store values, getGracePeriod
 * and isEnableSync read them, and sign-out clears the sync flag. The static verifyAuth blocks its
 * caller while a password dialog runs on the main thread, and the constructor replaces
 * AppRouter.routes. Many interface methods are empty or return fixed values.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.net.Uri
import android.os.Process
import android.text.InputType
import android.text.format.DateFormat
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.prilelin.cldp.AlertButton
import com.prilelin.cldp.ContactInfo
import com.prilelin.cldp.ExternalValue
import com.prilelin.cldp.MudLambda
import com.prilelin.cldp.PagePresentation
import com.prilelin.cldp.PageTransition
import com.prilelin.cldp.PlatformInteractor
import com.prilelin.cldp.PurchaseResult
import com.prilelin.cldp.ReachabilityStatus
import com.prilelin.cldp.SelectionSheet
import com.prilelin.cldp.ShareSheet
import com.prilelin.cldp.ShareTo
import com.calvotro.clover_app.R
import com.calvotro.clover_cloud.R as CloudR
import com.calvotro.clover_cloud.cloudpage.models.CSSyncInfoModel
import com.calvotro.clover_cloud.cloudpage.net.CSCloudPageNetController
import com.calvotro.clover_cloud.cloudpage.net.CSMqttManager
import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageActivity
import com.calvotro.clover_cloud.cloudpage.utils.CldpExts
import com.calvotro.clover_cloud.cloudpage.utils.show
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import com.calvotro.clover_cloud.cloudpage.showStatusNotification as showStatusNotificationView
import com.calvotro.clover_cloud.net_controller.CSUserController
import com.calvotro.daysmatter.AppExecutors
import com.calvotro.daysmatter.AppRouter
import com.calvotro.daysmatter.network.CloudNetController
import com.calvotro.daysmatter.DefaultNetworkStateManager
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.IapManager
import com.calvotro.daysmatter.KeyboardUtils
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.NetworkStateManager
import com.calvotro.daysmatter.SignInCallback
import com.calvotro.daysmatter.UserUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.MessageFormat
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Subclasses supply the two launch and foreground URLs. statusNotificationManager may be null, in
 * which case dismissing a status notification does nothing.
 */
abstract class CSAndroidCldpPlatform(
    val context: Application,
    val cloudPageNetController: CSCloudPageNetController,
    val localActionHandler: CSLocalActionHandler,
    val mqttManager: CSMqttManager,
    val iapManager: IapManager,
    val statusNotificationManager: CSStatusNotificationManager? = null
) : PlatformInteractor {

    companion object {
        const val TAG = "CSAndroidCldp"
        /**
         * Keys passed to getStoreValue. Of these, viewUpdateFixture reads only the sync info,
         * grace period, attachment auto sync, note auto sync and attachment manual download keys.
         */
        const val STORE_KEY_SYNC_INFO = "_sync_info"
        const val STORE_KEY_GRACE_PERIOD = "_app_products_grace_period"
        const val STORE_KEY_ATTACHMENT_AUTO_SYNC = "_note_sync_settings_attachment_auto_sync"
        const val STORE_KEY_NOTE_AUTO_SYNC = "_note_sync_settings_note_auto_sync"
        const val STORE_KEY_ATTACHMENT_MANUAL_DOWNLOAD = "_note_sync_settings_attachment_manual_download_force"
        const val STORE_KEY_STORAGE_INFO = "_storage_info"
        const val STORE_KEY_APP_PRODUCTS = "_app_products"
        const val STORE_KEY_APP_PRODUCTS_VERSION = "_app_products_version"
        const val STORE_KEY_NOTE_MANUAL_SYNC = "_note_sync_settings_note_manual_sync"
        const val STORE_KEY_NOTE_MANUAL_UPLOAD = "_note_sync_settings_attachment_manual_upload"
        const val STORE_KEY_UNIFIED_RECEIPTS_INFO = "_unified_receipts_info"

        /**
         * Blocks the calling thread until the latch is released or 50 seconds pass. The dialog
         * work is posted to AppExecutors.mainThread() while the caller waits, so calling this from
         * that thread would stall until the timeout. It returns true when nobody is signed in or
         * when the password verifies. It returns false on cancel, on timeout, and on the
         * isCurrentSession == false path.
         */
        @JvmStatic
        fun verifyAuth(
            activity: Activity,
            cloudNetController: CloudNetController,
            statusNotificationManager: CSStatusNotificationManager?,
            message: String? = null,
            isCurrentSession: Boolean = true
        ): Boolean {
            // Written on the main thread and read after latch.await; the latch makes the write
            // visible to the waiting thread.
            var result = false
            val latch = CountDownLatch(1)
            Logger.d(TAG) { "verifyAuth dialog" }

            // Kept so the waiting thread can close a dialog that is still open when the 50 second
            // wait runs out.
            var dialog: AlertDialog? = null
            AppExecutors.mainThread().execute {
                val user = UserUtils.getUserEntity(activity)
                Logger.d(TAG) { "verifyAuth user $user" }
                val username = user?.username
                // With no stored username there is nothing to check, so the caller is released at
                // once with true.
                if (username == null) { // no signed-in user, nothing to verify
                    result = true
                    latch.countDown()
                } else {
                    // Puts the username into the localized title pattern as argument {0}.
                    val message1 = MessageFormat.format(
                        activity.getString(CloudR.string.cs_input_password),
                        username
                    )
                    // Masked single-line password field, inset 20dp on each side inside a
                    // FrameLayout.
                    val editText = EditText(activity).apply {
                        textSize = 15F
                        hint = context.getString(CloudR.string.cs_input_password_hint)
                        transformationMethod = PasswordTransformationMethod.getInstance()
                        inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            leftMargin = ViewUtils.dp2px(20)
                            rightMargin = ViewUtils.dp2px(20)
                        }
                    }
                    val frameLayout = FrameLayout(activity).apply {
                        addView(editText)
                    }
                    val alertDialog = AlertDialog.Builder(activity)
                        .setTitle(message1)
                        .setMessage(message)
                        .setView(frameLayout)
                        .setPositiveButton(
                            R.string.confirm
                        ) { dialogInterface, _ ->
                            // close input
                            KeyboardUtils.hideKeyboard(activity)
                            // Read at click time, so it holds whatever the user typed before
                            // pressing confirm.
                            val pwd = editText.text.toString()
                            Logger.d(TAG) { "verifyAuth password entered" }

                            // Current-session path: the dialog is kept open while the password is
                            // checked in the background, so a wrong password can be retried
                            // without reopening it.
                            if (isCurrentSession) {
                                // show job
                                val checkingMessage =
                                    activity.getString(CloudR.string.cs_check_ali_pay_checking)
                                val failedMessage =
                                    activity.getString(R.string.cs_job_loading_failed)
                                // The loading view is attached to the activity's decor view, so it
                                // covers the whole window.
                                val rootView =
                                    activity.window.decorView
                                val loading = LayoutInflater
                                    .from(activity)
                                    .inflate(R.layout.cs_include_window_job, null)
                                loading.findViewById<TextView>(R.id.text_title)?.text =
                                    checkingMessage
                                val mainExecutor = AppExecutors.mainThread()
                                // verify the password in the background, close the dialog once it succeeds
                                val jobFuture = AppExecutors.io().submit {
                                    val verified = try {
                                        cloudNetController.verifyPassword(username, pwd)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        false
                                    }
                                    // The outcome is applied on the main thread. This is the same
                                    // thread as the click handler, so the tryBlockDismiss(it,
                                    // true) at the end of the handler always runs before this
                                    // unblocks the dialog.
                                    mainExecutor.execute {
                                        if (verified) {
                                            result = true
                                            dialogInterface?.let {
                                                // The dialog is unblocked first, because dismiss
                                                // does nothing while mShowing is false. Dismissing
                                                // also fires the dismiss listener, and the extra
                                                // countDown on a latch already at zero has no
                                                // effect.
                                                tryBlockDismiss(it, false)
                                                it.dismiss()
                                            }
                                            latch.countDown()
                                        } else {
                                            // On failure the dialog stays open but can be closed
                                            // again; pressing confirm blocks it and starts a new check.
                                            dialogInterface?.let { tryBlockDismiss(it, false) }
                                            // Only the message is shown; the user can type again
                                            // and press confirm to start another check.
                                            Toast.makeText(activity, failedMessage, Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                }
                                // show the loading view only when the job takes longer than a second
                                AppExecutors.io().submit {
                                    // Waits up to one second for the check. If it finishes in
                                    // time, no loading view appears. Otherwise the view is added,
                                    // kept until the check ends, then removed: a three-second
                                    // check shows it from about 1s to 3s.
                                    try {
                                        jobFuture.get(1000L, TimeUnit.MILLISECONDS)
                                    } catch (e: TimeoutException) {
                                        mainExecutor.execute { (rootView as? ViewGroup)?.addView(loading) }
                                        try {
                                            jobFuture.get()
                                        } catch (ignored: Exception) {
                                        }
                                        mainExecutor.execute { (rootView as? ViewGroup)?.removeView(loading) }
                                    } catch (ignored: Exception) {
                                    }
                                }
                                // keep the dialog open until the job finishes
                                dialogInterface?.let { tryBlockDismiss(it, true) }
                            } else {
                                // The other-session path signs in by name with the typed password
                                // and creates the shared signInCallback on first use. The dialog
                                // closes on the click, so the dismiss listener releases the caller
                                // with result still false.
                                val apiService = cloudNetController.apiService!!
                                if (cloudNetController.signInCallback == null) {
                                    cloudNetController.signInCallback = SignInCallback(cloudNetController)
                                }
                                CSUserController.signInWithName(
                                    apiService,
                                    cloudNetController.signInCallback!!,
                                    username,
                                    pwd,
                                    cloudNetController.signInOptions()
                                )
                            }
                        }.setNegativeButton(
                            R.string.cancel
                        ) { dialogInterface, _ ->
                            dialogInterface.cancel()
                        }.setOnDismissListener {
                            // Every way the dialog closes ends the wait: success, cancel, the
                            // other-session click, or the timeout dismiss below.
                            latch.countDown()
                        }.create()

                    // Sets the panel window type before show.
                    alertDialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
                    alertDialog.show()
                    dialog = alertDialog
                }
            }
            // After the timeout the dialog may still be on screen; it is dismissed here, and
            // result keeps whatever value it had.
            latch.await(50L, TimeUnit.SECONDS)
            dialog?.dismiss()
            Logger.d(TAG) { "verifyAuth result $result" }
            return result
        }

        // Toggles the dialog's hidden "mShowing" flag so a button click does not close it
        private fun tryBlockDismiss(di: DialogInterface, isBlock: Boolean) {
            try {
                val superField = di.javaClass.superclass!!.getDeclaredField("mShowing")
                superField.isAccessible = true
                superField[di] = !isBlock
            } catch (ignored: Exception) {
            }
        }
    }

    private val gson by lazy { Gson() }
    /**
     * Set by viewUpdateFixture from the stored sync info and reset to false on sign-out.
     */
    private var isEnableSyncValue = false
    /**
     * Defaults to 60*60*24*7 = 604800 until the store supplies an integer.
     */
    private var gracePeriod: Long = 60 * 60 * 24 * 7

    /**
     * Replaces the whole AppRouter.routes map, so the last instance built decides the handlers.
     * For example, a path /open_web?u=<url> opens <url>, and /segue_local?l=<style> pushes that
     * local page with forceNew set to true. A missing parameter makes the route do nothing.
     */
    init {
        AppRouter.routes = mapOf(
            "/open_web" to { uri: Uri ->
                val url = uri.getQueryParameter("u")
                if (url != null) openWeb("", url, PagePresentation.PUSH, null)
            },
            "/segue_local" to { uri: Uri ->
                val style = uri.getQueryParameter("l")
                if (style != null) {
                    segueLocalPage("", style, PagePresentation.PUSH, PageTransition.COVER_VERTICAL, null, true)
                }
            },
            "/unwind" to { _: Uri ->
                val pageId = CSCloudPageController.currentPageId
                if (pageId != null) CSCloudPageController.getPage(pageId)?.closePage()
            },
            "/segue_tab" to { uri: Uri ->
                val tab = uri.getQueryParameter("tab")
                if (tab != null) segueTab(tab)
            }
        )
    }

    /**
     * Created on first reachability query.
     */
    val netWorkStateManager: NetworkStateManager by lazy {
        DefaultNetworkStateManager(context)
    }

    abstract val onAppLaunchingUrl: String

    abstract val onForegroundUrl: String

    //region common
    override fun changeTheme(theme: String) {
    }

    override fun trackUrls(urls: List<String>, isCaptured: Boolean) {
    }

    override fun printDebugString(string: String?) {
        Logger.d(TAG) { "printDebugString $string" }
    }

    /**
     * Raises the priority of whichever thread calls this, not of a fixed thread.
     */
    override fun optimizeCurrentThreadPriorityIfPossible() {
        Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_FOREGROUND)
    }

    override fun trackError(severityLevel: Long, message: String?, customInfo: ExternalValue?) {
    }

    override fun addEvent(
        timestamp: Long,
        latitude: Double,
        longitude: Double,
        hasLocation: Boolean,
        allowSettings: Boolean,
        dataRequestId: String?,
        dataDelegateId: String?,
        nid: String?,
        completion: MudLambda?
    ) {
        Logger.d(TAG) { "addEvent" }
    }

    override fun retryFailedPreservableRequest(groupId: String) {
    }

    override fun removePreservableRequest(groupId: String) {
    }

    /**
     * Order matters: a lost connection is reported first, and Wi-Fi wins over mobile when both
     * report true.
     */
    override fun getReachabilityStatus(): ReachabilityStatus {
        return if (!netWorkStateManager.isConnected()) {
            ReachabilityStatus.NOT_REACHABLE
        } else if (netWorkStateManager.isWifi()) {
            ReachabilityStatus.VIA_WI_FI
        } else if (netWorkStateManager.isMobile()) {
            ReachabilityStatus.VIA_WWAN
        } else {
            ReachabilityStatus.UNKNOWN
        }
    }

    override fun hasUnfinishedTransaction(): Boolean {
        return false
    }

    override fun finishTransaction(transactionId: String) {
    }

    override fun sendReceipt() {
    }

    /**
     * Every key gets style 0.
     */
    override fun getShareSheetStyle(key: String): UByte {
        Logger.d(TAG) { "getShareSheetStyle $key" }
        return 0u
    }

    @Throws(UnsupportedEncodingException::class)
    override fun getEncodedUrlString(content: String): String {
        // Form encoding in UTF-8, so a space becomes "+" and "/" becomes "%2F".
        return URLEncoder.encode(content, "UTF-8")
    }

    @Throws(UnsupportedEncodingException::class)
    override fun getDecodedUrlString(content: String): String {
        return URLDecoder.decode(content, "UTF-8")
    }

    override fun openWeb(pageId: String, url: String, presentation: PagePresentation, attachment: ExternalValue?) {
        Logger.d(TAG) { "openWeb $pageId $url $presentation $attachment" }
        // Only the url is used; the page id, presentation and attachment are ignored.
        localActionHandler.openUrlInApp(url)
    }

    override fun scrollToBodyCellInPage(
        pageId: String,
        identifier: String,
        animated: Boolean
    ) {
        Logger.d(TAG) {
            "scrollToBodyCellInPage $pageId $identifier $animated"
        }
        CSCloudPageController.getPage(pageId)?.scrollToBodyCell(
            identifier,
            animated
        )
    }

    override fun isAppSchemeInstalled(scheme: String): Boolean {
        return false
    }

    override fun getCurrentPageId(): String? {
        Logger.d(TAG) { "getCurrentPageId" }
        return CSCloudPageController.currentPageId
    }

    override fun getTabPageId(name: String): String? {
        return null
    }

    override fun getPasteboardString(): String {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = manager.primaryClip
        // Returns the text of the first clip item, or an empty string when there is no clip, no
        // items or no text.
        return if (clip == null || clip.itemCount <= 0) {
            ""
        } else (clip.getItemAt(0).text ?: "").toString()

    }

    override fun setPasteboardString(value: String) {

    }

    override fun viewResignFocus() {
    }

    override fun cellBecomeFocus(pageId: String, cellId: String) {
        Logger.d(TAG) { "cellBecomeFocus $pageId $cellId" }

        CSCloudPageController.findCell(pageId, cellId)?.let {
            Logger.d(TAG) { "cellBecomeFocus view $it $pageId $cellId" }
            it.requestFocus()
        }

    }

    /**
     * Applies only when the cell is an EditText. With allowDuplicate false, text already found
     * anywhere in the field is skipped: appending "b" to "ab" changes nothing. Focus is requested
     * either way.
     */
    override fun cellAppendInput(pageId: String, cellId: String, text: String, allowDuplicate: Boolean) {
        val view = CSCloudPageController.findCell(pageId, cellId)
        if (view is EditText) {
            if (!allowDuplicate) {
                // skip text that is already in the input
                if (!view.text.contains(text)) {
                    view.text.append(text)
                }
            } else {
                view.text.append(text)
            }
            view.requestFocus()
        }
    }

    override fun saveShare(url: String) {
    }

    override fun viewPlaySound(soundId: String) {
    }

    override fun viewPlayFeedbackStyle(style: Long) {
    }

    override fun viewPlayFeedback(feedbackId: String) {
    }

    override fun viewUpdateFixture() {
        // Runs on the main dispatcher, refreshing the in-app purchase state first and then copying
        // store values into this object's fields.
        MainScope().launch(Dispatchers.Main) {
            Logger.d(TAG) { "viewUpdateFixture" }

            CSCloudPageController.currentController.updateIapByStoreValue()

            // sync info
            val sync = CSCloudPageController.currentController.getStoreValue(STORE_KEY_SYNC_INFO)
            sync?.let {
                val jsonStr = it.stringValue()
                Logger.d(TAG) { "viewUpdateFixture sync $it" }
                var syncInfoModel: CSSyncInfoModel? = null
                // A stored value that is not valid JSON leaves the model null, and the flag below
                // then becomes false.
                if (jsonStr != null) {
                    try {
                        syncInfoModel = gson.fromJson(jsonStr, object : TypeToken<CSSyncInfoModel>() {}.type)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        if (Logger.isDebug) {
                            Log.e("GsonHelper", "fromJson error", e)
                        }
                    }
                }
                // Only reached when the store has a sync entry; a missing entry leaves the
                // previous flag unchanged.
                isEnableSyncValue = syncInfoModel != null && syncInfoModel.isEnableSync()
            }

            // grace period
            val grace =
                CSCloudPageController.currentController.getStoreValue(STORE_KEY_GRACE_PERIOD)
            grace?.let {
                Logger.d(TAG) { "viewUpdateFixture grace $it" }
                // A null integer keeps the current grace period.
                val gracePeriodValue = it.integer
                gracePeriodValue?.let { gp -> gracePeriod = gp.toLong() }
            }

            // attachment auto sync
            val autoAttachment =
                CSCloudPageController.currentController.getStoreValue(
                    STORE_KEY_ATTACHMENT_AUTO_SYNC
                )
            // The two auto sync values and the manual download value are only logged, not stored.
            autoAttachment?.let {
                Logger.d(TAG) { "viewUpdateFixture attachment auto $it" }
            }

            // note auto sync
            val autoNote =
                CSCloudPageController.currentController.getStoreValue(STORE_KEY_NOTE_AUTO_SYNC)
            autoNote?.let {
                Logger.d(TAG) { "viewUpdateFixture note auto $it" }
            }

            // manual sync
            val notManual = CSCloudPageController.currentController.getStoreValue(
                STORE_KEY_ATTACHMENT_MANUAL_DOWNLOAD
            )
            Logger.d(TAG) { "viewUpdateFixture manual $notManual" }
        }
    }

    override fun segueRouter(url: String) {
        Logger.d(TAG) { "segueRouter $url" }
        AppRouter.open(url)
    }
    //endregion

    //region tab
    override fun segueTab(name: String) {
        Logger.d(TAG) { "segueTab $name" }
        localActionHandler.segueLocalTab(name)
    }

    /**
     * Always false, whatever the tab name.
     */
    override fun canSegueTab(name: String): Boolean {
        Logger.d(TAG) { "canSegueTab $name" }
        return false
    }

    override fun getPresentingPageId(pageId: String): String? {
        return null
    }

    override fun getParentPageId(pageId: String): String? {
        return null
    }

    override fun unwindPage(pageId: String, animated: Boolean, completion: Boolean) {
        // Closes the page if it is still registered; the animated and completion flags are not
        // used.
        CSCloudPageController.getPage(pageId)?.closePage()
    }
    //endregion

    //region page
    override fun segueLocalPage(
        dataRequestId: String?,
        style: String,
        presentation: PagePresentation,
        transition: PageTransition,
        attachment: ExternalValue?,
        forceNew: Boolean
    ) {
        Logger.d(TAG) {
            "segueLocalPage $dataRequestId $style $presentation $attachment"
        }
        if (style == "cl.cloudwebview") {
            val json = attachment?.stringValue()
            json?.let {
                var map: Map<String, String>? = null
                try {
                    map = Gson().fromJson(it, object : TypeToken<Map<String, String>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    if (Logger.isDebug) {
                        Log.e("GsonHelper", "fromJson error", e)
                    }
                }
                map?.get("url")?.let { url ->
                    val auth = map?.get("auth_required") == "1"
                    localActionHandler.openUrlInApp(url, auth)
                }
            }

            // Returns even when the attachment is missing or unparsable, so this style never
            // reaches localActionHandler.
            return
        }

        localActionHandler.segueLocalPage(
            dataRequestId,
            style,
            presentation,
            transition,
            attachment,
            forceNew
        )
    }

    override fun seguePage(
        dataRequestId: String?,
        toPageId: String,
        presentation: PagePresentation,
        transition: PageTransition,
        extra: ExternalValue?
    ) {
        Logger.d(TAG) { "seguePage $dataRequestId $toPageId" }
        // Opens a new activity for the target page; the presentation, transition and extra are not
        // passed on.
        CSCloudPageActivity.start(context, toPageId)
    }

    override fun verifyAuth(pageId: String, message: String?): Boolean {
        Logger.d(TAG) { "verifyAuth $pageId $message" }
        // Returns false without showing a dialog when the page is unknown or has no activity.
        // Otherwise it blocks in the static verifyAuth with isCurrentSession left true.
        val page = CSCloudPageController.getPage(pageId)
        val activity = page?.activityContext
        if (activity == null) {
            return false
        }
        return verifyAuth(
            activity,
            cloudPageNetController.cloudNetController,
            statusNotificationManager,
            message
        )
    }

    override fun invokePageDelegate(pageId: String, parameters: ExternalValue) {
    }

    override fun getDateFormattedString(
        timestamp: Double,
        format: String,
        inclusive: Boolean,
        style: String?
    ): String {
        Logger.d(TAG) { "getDateFormattedString $timestamp $format" }
        // The timestamp is in seconds and its fraction is dropped: 1.9 becomes 1, then 1000 ms.
        val text = DateFormat.format(
            format,
            Date(timestamp.toLong() * 1000)
        ).toString()
        Logger.d(TAG) { "getDateFormattedString result $text" }
        return text
    }

    override fun getLocation(
        precise: Boolean,
        timeoutInSecond: Double,
        requestAuth: Boolean,
        allowCache: Boolean,
        useLastLocation: Boolean,
        authTitle: String,
        authContent: String,
        maxRequestInterval: Double,
        completionBlock: MudLambda?
    ) {

    }

    override fun getLocationDistance(
        lat1: Double,
        long1: Double,
        lat2: Double,
        long2: Double
    ): Double {
        val results = FloatArray(3)
        // results[0] receives the distance in meters; the bearing slots are ignored.
        Location.distanceBetween(lat1, long1, lat2, long2, results)
        return results[0].toDouble()
    }

    override fun getContactInfo(keyword: String, includeImage: Boolean): ContactInfo? {
        return null
    }

    override fun getApplicationPreferredLanguage(): String {
        // Takes the language from a string resource, not from the system locale, and maps "ja" to
        // "jp".
        var language = context.getString(CloudR.string.cs_ic_locale)
        if (language == "ja") {
            language = "jp"
        }
        return language
    }

    override fun getTimeAgoString(timestamp: Double, abbrev: Boolean, style: UByte): String {
        return ""
    }
    //endregion

    //region user
    override fun signOutCurrentSeesion(isSwitch: Boolean) {
        // Clears the sync flag before signing out with the stored token. The page store is cleared
        // only when switching accounts.
        Logger.d(TAG) { "signOutCurrentSeesion $isSwitch" }
        isEnableSyncValue = false
        cloudPageNetController.cloudNetController.signOut(
            UserUtils.getUserToken(context)
        )
        if (isSwitch) {
            localActionHandler.cloudPageController?.clearStore()
        }
    }

    fun getGracePeriod(): Long {
        return gracePeriod
    }

    fun isEnableSync(): Boolean {
        return isEnableSyncValue
    }

    /**
     * Stores the lambda under key in the interceptor's dynamic headers, replacing any earlier
     * entry with the same key.
     */
    fun addCustomDynamicHeader(key: String, value: () -> String?) {
        cloudPageNetController.interceptor.dynamicHeaders[key] = value
    }

    fun addCustomHeader(key: String, value: String) {
        // Stores a fixed header value, replacing any earlier value for the key.
        cloudPageNetController.interceptor.headers[key] = value
    }


    override fun shareTo(
        channel: String?,
        link: String?,
        picUrl: String?,
        text: String?,
        to: ShareTo
    ) {
        Logger.d(TAG) {
            "shareTo $channel $link $picUrl $text $to"
        }
    }

    override fun canShareTo(to: ShareTo): Boolean {
        Logger.d(TAG) { "canShareTo $to" }
        return false
    }

    override fun updateSessionWithCurrentUser() {
    }
    //endregion

    //region show
    override fun showShareSheet(
        pageId: String,
        cellId: String,
        buttonResId: String?,
        shareSheet: ShareSheet
    ) {
        Logger.d(TAG) {
            "showShareSheet $pageId $cellId $buttonResId $shareSheet"
        }
        // Forwards to the ShareSheet.show extension with the cell and button that opened it.
        shareSheet.show(pageId, cellId, buttonResId)
    }

    override fun showAlertFromPage(
        pageId: String,
        title: String?,
        message: String?,
        buttons: List<AlertButton>,
        data: ExternalValue?
    ) {
        Logger.d(TAG) { "showAlertFromPage $pageId" }
    }

    override fun showSelectionSheet(
        pageId: String,
        cellId: String,
        buttonResId: String?,
        selectionSheet: SelectionSheet
    ) {
        TODO("Not yet implemented")
    }
    //endregion

    //region Notification
    override fun registerRemoteNotification(hasPush: Boolean, hasLocalPush: Boolean) {
    }

    override fun dismissStatusNotification(style: String, identifier: String) {
        // The style is ignored; the notification is matched by identifier alone.
        dismissStatusNotificationView(identifier)
    }

    override fun showStatusNotification(style: String, info: ExternalValue) {
        // Launched on MainScope so the view work runs on the main thread whatever thread calls
        // this.
        MainScope().launch {
            showStatusNotificationView(style, info)
        }
    }

    override fun dismissStatusNotificationView(identifier: String) {
        MainScope().launch {
            Logger.d(TAG) { "dismissStatusNotificationView $identifier" }
            // Does nothing when no notification manager was supplied.
            statusNotificationManager?.dismissForId(identifier)
        }
    }
    //endregion

    //region purchase
    override fun purchaseIapProduct(productId: String, timeoutInSecond: Long): PurchaseResult {
        // Returns empty ids and 0 regardless of product or timeout.
        return PurchaseResult("", "", 0L)
    }
    //endregion

    //region mqtt
    override fun mqttConnect(
        host: String,
        port: UShort,
        connectPayload: ExternalValue?,
        willMessage: ExternalValue?
    ) {
        try {
            val url = "tcp://$host:$port"

            Logger.d(TAG) { "mqttConnect $url $connectPayload $willMessage" }
            mqttManager.initUrl(url)

            // Earlier listeners are cleared, so only the listener for this connection receives
            // events. port.toShort() keeps the same 16 bits: 1883 stays 1883, while 40000 becomes
            // -25536. A null will message is replaced by an empty ExternalValue.
            mqttManager.clearListener()
            mqttManager.addListener(CSAndroidCldpPlatformMqttListener(host, port.toShort(), connectPayload,
                willMessage ?: CldpExts.generateEmptyExternalValue()))

            mqttManager.connect()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.e(TAG, "mqttConnect error", e)
        }

    }

    override fun mqttSubscribe(topic: String) {
        Logger.d(TAG) { "mqttSubscribe $topic" }
        mqttManager.subscribe(topic)
    }

    override fun mqttUnsubscribe(topic: String) {
        Logger.d(TAG) { "mqttUnsubscribe $topic" }
        mqttManager.unSubscribe(topic)
    }

    override fun mqttDisconnect() {
        Logger.d(TAG) { "mqttDisconnect" }
        mqttManager.disconnect()
    }

    override fun mqttReconnect() {
        Logger.d(TAG) { "mqttReconnect" }
        mqttManager.reconnect()
    }

    /**
     * Each UByte becomes the Byte with the same bits, e.g. 255u becomes -1, so the published
     * payload matches the input byte for byte.
     */
    override fun mqttSend(data: List<UByte>, topic: String) {
        Logger.d(TAG) { "mqttSend $topic" }
        // Convert ubyte to byte
        val bytePayload = ByteArray(data.size) { data[it].toByte() }

        mqttManager.publish(topic, bytePayload)
    }
    //endregion

    //region memory storage
    override fun getMemoryStoreValue(key: String): ExternalValue? {
        return null
    }

    override fun setMemoryStoreValue(key: String, value: ExternalValue?) {
    }

    override fun getResponse(
        url: String,
        method: String,
        data: ExternalValue?,
        isPublic: Boolean
    ): ExternalValue? {
        val placeholderUrl = "http://placeholder.com/" + if (url.contains("://")) url.substringAfter("://") else url
        val uri = Uri.parse(placeholderUrl)
        val requestPath = uri.path ?: return null
        val params = LinkedHashMap<String, String>()
        // Keeps query keys in their original order. For a repeated key only the first value is
        // taken.
        uri.queryParameterNames.forEach uri@{ paramKey ->
            val value = uri.getQueryParameter(paramKey) ?: return@uri
            params[paramKey] = value
        }

        Logger.d(TAG) { "getResponse $placeholderUrl $requestPath $method $isPublic $params $data" }
        // isPublic is not passed on. Any request or conversion error is logged and turned into a
        // null result.
        return try {
            val response = cloudPageNetController.doRequest(
                requestPath,
                method,
                params,
                data,
                true
            )
            val value = CldpExts.generateExternalValue(response)
            Logger.d(TAG) { "getResponse result $requestPath $method $value" }
            value
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG) { "getResponse error $requestPath $method $e" }
            null
        }
    }

    override fun notifyStoreChanged(key: String, value: String?) {
    }

    override fun postItem(
        category: String,
        detailText: String?,
        content: ExternalValue
    ) {
    }
    //endregion
}
