/*
 * Declares the host-side operations a cloud page relies on: navigating to local pages or tabs,
 * opening URLs, starting sync, reporting disk usage, and exposing script hooks, external stores
 * and local values.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import com.prilelin.cldp.PagePresentation
import com.prilelin.cldp.PageTransition
import com.prilelin.cldp.ScriptEvaluator

interface CSLocalActionHandler {
    fun segueLocalPage(
        pageId: String?,
        pageUrl: String,
        presentation: PagePresentation,
        transition: PageTransition,
        value: ExternalValue?,
        jumpSameUrl: Boolean
    )

    /**
     * Annotated so that Java callers must handle InterruptedException.
     */
    @Throws(InterruptedException::class)
    fun registerClientOperator(index: Int, evaluator: ScriptEvaluator): ExternalValue

    suspend fun registerExternalStore(name: String): ExternalValue?

    fun getDiscUsageAsync(mode: Int, force: Boolean, callback: (Map<String, Long>?, Boolean, Boolean) -> Unit)

    fun performSync()
    /**
     * Implementations cannot change this default; callers that omit the argument always get false.
     */
    fun openUrlInApp(url:String, newWindow:Boolean = false)

    var cloudPageController: com.calvotro.clover_cloud.cloudpage.CSCloudPageController?

    val localValue: com.calvotro.clover_cloud.cloudpage.CSLocalValue?

    fun segueLocalTab(tab: String?)

    fun getDefaultIapJson(): String?
}
