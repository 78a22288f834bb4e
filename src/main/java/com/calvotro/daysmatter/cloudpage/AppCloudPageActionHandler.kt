package com.calvotro.daysmatter.cloudpage

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.CSLocalActionHandler
import com.calvotro.clover_cloud.cloudpage.CSLocalValue
import com.calvotro.clover_cloud.cloudpage.utils.CldpExts
import com.calvotro.daysmatter.AppUtils
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.ui.activity.WebViewActivity
import com.prilelin.cldp.ExternalValue
import com.prilelin.cldp.PagePresentation
import com.prilelin.cldp.PageTransition
import com.prilelin.cldp.ScriptEvaluator
import java.io.File

/**
 * What the cloud page asks of the app: to open a page or a link, to sync now, the space the app's
 * files take, values of its own for the page's store and operators the page doesn't know.
 */
class AppCloudPageActionHandler(private val context: Context) : CSLocalActionHandler {
    override var cloudPageController: CSCloudPageController? = null

    override val localValue: CSLocalValue?
        get() = CSLocalValue(context.packageManager.getPackageInfo(context.packageName, 0).versionName)

    /** A local page is a cloud page of that url, opened as a screen of its own. */
    override fun segueLocalPage(pageId: String?, pageUrl: String, presentation: PagePresentation, transition: PageTransition,
                                value: ExternalValue?, jumpSameUrl: Boolean) {
        cloudPageController?.openActivityPage(context, pageUrl, pageUrl)
    }

    /** Operators the page engine doesn't know answer nothing. */
    override fun registerClientOperator(index: Int, evaluator: ScriptEvaluator): ExternalValue = CldpExts.generateEmptyExternalValue()

    override suspend fun registerExternalStore(name: String): ExternalValue? = null

    /** The space the app's files take on the device, in bytes ("files", "cache"). */
    override fun getDiscUsageAsync(mode: Int, force: Boolean, callback: (Map<String, Long>?, Boolean, Boolean) -> Unit) {
        fun size(f: File?): Long = f?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
        callback(mapOf("files" to size(context.filesDir), "cache" to size(context.cacheDir)), false, true)
    }

    /** The app's sync run, as a save starts it when sync is on (CloudSyncManager.canSync). */
    override fun performSync() {
        val manager = AppUtils.Holder.INSTANCE
        if (manager.canSync(context)) manager.startSync(context, "merge", false, false)
    }

    override fun openUrlInApp(url: String, newWindow: Boolean) {
        WebViewActivity.start(context, url)
    }

    override fun segueLocalTab(tab: String?) {
        Logger.log("AppCloudPageActionHandler") { "segueLocalTab $tab" }
    }

    override fun getDefaultIapJson(): String? = null
}
