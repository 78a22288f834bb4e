/*
 * Acts as a display page that has no container view: it holds the activity and lifecycle it was
 * given and keeps a map from cell id to view. loadData asks the cell manager to build that map for
 * the current page id and publishes it through a state flow that findCellByCellId reads. Share
 * sheets are shown on the activity's fragment manager.
 */
package com.calvotro.clover_cloud.cloudpage.page

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.daysmatter.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CSCloudPageDeConstruct(
    pageId: String,
    val pageUrl: String?,
    val lifecycle: Lifecycle?,
    val activity: FragmentActivity
) : CSCloudPageDisplayPage {

    override var currentPageId: String? = pageId
        set(value) {
            field = value
        }
    private val TAG = "CSCloudPageDeConstruct"
    override var isPaused: Boolean = false
    override var oldScrollYPos: Int = 0
    override var reloadFlow: MutableStateFlow<Long>? = null

    /**
     * Empty until loadData runs. It is replaced whole on each load, so collectors of cellMap get a
     * new map and lookups only see the latest page's cells.
     */
    private val _cellMap = MutableStateFlow<Map<String, View>>(emptyMap())
    val cellMap = _cellMap as StateFlow<Map<String, View>>

    override fun findCellByCellId(cellId: String): View? {
        return _cellMap.value.get(cellId)
    }

    override val activityContext: Activity get() = activity

    override val pageLifeCycle: Lifecycle? get() = lifecycle

    override val containerView: View? get() = null

    override fun loadData(
        page_data: Map<String, List<Pair<String, CSCellModel>>>,
        cellManager: CSCloudPageCellManager
    ) {
        Logger.debug(TAG) { "loadData currentPageId:$currentPageId this:$this cellMap：$cellMap" }
        // While currentPageId is null nothing loads, and the previous map stays in place.
        currentPageId?.let {
            val cellData = cellManager.loadCellMapByData(page_data, it)
            Logger.debug(TAG) { "loadData currentPageId:$currentPageId cellData:$cellData " }
            _cellMap.value = cellData
        }
    }

    override fun onPageClose() {
        // nothing to do
    }

    override fun showShareSheet(sheet: CSCloudPageBottomSheet) {
        // Shown through the activity's support fragment manager under the tag "dialog", so the
        // sheet belongs to the activity rather than to a fragment.
        sheet.show(activity.supportFragmentManager, "dialog")
    }
}
