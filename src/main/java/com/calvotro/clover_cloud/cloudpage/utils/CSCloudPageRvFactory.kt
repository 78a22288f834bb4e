/*
 * Builds recycler view holders for cloud page cells. A view type is mapped to a cell type, that
 * type's config generates the cell view, and the view gets a z-index, full-width wrap-height
 * layout, its config and a click handler. If there is no config or no view is generated, a plain
 * CLCloudCutlineCell is used instead. createViewHolder taking an existing view always returns
 * null.
 */
package com.calvotro.clover_cloud.cloudpage.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageConfigProvider
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudCutlineCell
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageCell
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.ViewUtils

class CSCloudPageRvFactory(
    val context: Context,
    private val currentPageId: String,
    private val configProvider: CSCloudPageConfigProvider,
    private val cellManager: CSCloudPageCellManager
) :
    RecyclerItems.Factory(context) {
    private val TAG = "CSCloudPageRvFactory"
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerItems.ItemViewHolder<*> {
        val cellType = configProvider.viewTypeToCellType(viewType)
        val config = configProvider.getCellConfigByType(cellType)

        // The empty cell id asks for the page-level "zindex" flag, so every cell created by this
        // factory gets the same value.
        val flag =
            CSCloudPageController.currentController.container.getCellFlag(
                currentPageId,
                "",
                "zindex"
            )
        // zindex is null when the flag is missing or carries no integer.
        val zindex = flag?.intValue()
        Logger.log(TAG) { "createViewHolder viewType:" + viewType + " cellType:" + cellType + " config:" + config.toString() }
        val cell = (config?.generateCellView(context)?.apply {
            zIndex = zindex
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The cell id is left empty here; the real id arrives later when the holder binds a
            // model.
            setUpConfig(cellType, "", currentPageId, config, cellManager)
            ViewUtils.setOnClick(this) {
                // pageId and cellId are read when the click happens, so they reflect the model
                // bound at that moment, not at creation.
                CSCloudPageController.currentController.container.performCellKeyedAction(
                    pageId, cellId, "action", null, null
                )
            }
        } ?: CLCloudCutlineCell(context))
        return generateCellViewHolder(cell)
    }

    override fun createViewHolder(view: View, viewType: Int): RecyclerItems.ItemViewHolder<*>? {
        return null
    }

    private fun generateCellViewHolder(
        cell: CLCloudPageCell<out CSBaseCellConfig>
    ): RecyclerItems.ItemViewHolder<*> {
        return CSCloudPageCellViewHolder(cell, cellManager)
    }

}
