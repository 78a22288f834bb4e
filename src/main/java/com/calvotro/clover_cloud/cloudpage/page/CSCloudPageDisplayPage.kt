/*
 * Declares a page contract for showing cloud-page cells in a container view, with default logic
 * for throttled reloads and for scrolling to a cell. reload builds one state flow per open page:
 * the first value loads data at once, later values are debounced, and each load calls
 * controller.loadPageData, then runs loadData on the main scope. closePage clears that flow, so
 * the next reload builds a fresh one. scrollToBodyCell finds a cell's adapter position by its
 * page-qualified id.
 */
package com.calvotro.clover_cloud.cloudpage.page

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.CSCldpCellModel
import com.calvotro.clover_cloud.cloudpage.utils.CSTopSmoothScroller
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.RecyclerItems
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Page data given to loadData: string keys mapping to lists of string-tagged cell models.
 */
typealias CSCloudPageData = Map<String, List<Pair<String, CSCellModel>>>

interface CSCloudPageDisplayPage {
    val activityContext: Activity?
    val containerView: View?
    var isPaused: Boolean

    var currentPageId: String?
    var oldScrollYPos: Int
    var reloadFlow: MutableStateFlow<Long>?
    val pageLifeCycle: Lifecycle?

    fun loadData(pageData: CSCloudPageData, cellManager: CSCloudPageCellManager)

    fun closePage() {
        reloadFlow = null
        onPageClose()
    }
    fun onPageClose()


    fun findCellByCellId(cellId: String): View?
    suspend fun reload(controller: CSCloudPageController, cellManager: CSCloudPageCellManager) {
        Logger.debug("CSCloudPageController") { "reload start currentPageId:$currentPageId lifecycle:${pageLifeCycle?.currentState} isPaused:$isPaused"  }

        pageLifeCycle?.let {
            // With no lifecycle, isPaused is not checked and the reload goes ahead.
            if (it.currentState < Lifecycle.State.STARTED || isPaused)
                return
        }

        // collect on a StateFlow never completes, so the call that builds the flow stays suspended
        // collecting, and its initial 0L is the first value. Only later calls reach the value
        // assignment below.
        if (reloadFlow == null) {
            reloadFlow = MutableStateFlow(0L)

            val firstPending = AtomicBoolean(true)
            // Loads the current page's data and hands it to loadData on the main scope
            val reloadAction: suspend (Long) -> Unit = action@{
                // Emissions arriving while no page id is set are dropped.
                val pageId = currentPageId ?: return@action
                Logger.debug("CSCloudPageController") { "reload controller.loadPageData:$currentPageId" }
                val pageData = controller.loadPageData(pageId)
                // A new MainScope is made for each load, so loadData always runs on the main
                // thread.
                MainScope().launch {
                    loadData(pageData, cellManager)
                }
            }
            // The first emission reloads at once; what passes the filter is debounced before reloading
            reloadFlow
                ?.filter {
                    // firstPending is true only for the first value checked: that value reloads at once,
                    // the later ones go through the debounce.
                    val isFirst = firstPending.getAndSet(false)
                    if (isFirst) {
                        reloadAction(it)
                    }
                    !isFirst
                }
                ?.debounce(100L)
                ?.collect { mark ->
                    reloadAction(mark)
                }
        }
        // A StateFlow skips a value equal to its current one, so two calls within the same
        // millisecond count once.
        reloadFlow?.value = System.currentTimeMillis()
    }

    fun scrollToBodyCell(cellId: String, animate: Boolean) {
        Logger.debug("CSCloudPageDisplayPage") { "scrollToBodyCell $cellId" }

        // Body cell ids are prefixed with the page id, e.g. page "home" and cell "banner" give
        // "home.banner".
        val realCellID = "$currentPageId.$cellId"
        var scrollToPosition = -1
        val recyclerView = containerView as? RecyclerView ?: return

        val adapter = recyclerView.adapter as? RecyclerItems
        val items = adapter?.items
        // The loop never breaks, so if ids repeat, the last match wins.
        items?.forEachIndexed { index, i ->
            if (i is CSCldpCellModel && i.cellId == realCellID) {
                scrollToPosition = index
                Logger.debug("CSCloudPageDisplayPage") { "scrollToBodyCell find cellId:$realCellID scrollToPosition $scrollToPosition" }
            }
        }
        // No scroll happens when the cell is missing or the adapter is not RecyclerItems.
        if (scrollToPosition == -1) return

        if (animate) {
            val topSmoothScroller = CSTopSmoothScroller(recyclerView.context)
            topSmoothScroller.targetPosition = scrollToPosition

            recyclerView.layoutManager?.startSmoothScroll(topSmoothScroller)
        } else {
            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                scrollToPosition,
                0
            )
        }
    }

    fun showShareSheet(sheet: CSCloudPageBottomSheet)
}
