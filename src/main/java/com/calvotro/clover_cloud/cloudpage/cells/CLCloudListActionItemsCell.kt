/*
 * Lays out a cell's action items in a container that wraps onto several lines. generateInnerView
 * inflates the layout. setUpDataModel rebinds that view, applies optional alignment and spacing
 * from the model, and then hands the ais list to CLBaseActionItemView.dealWithAis to fill the
 * container. If the binding has no container, nothing is configured.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.daysmatter.ListActionItemsBinding
import com.calvotro.daysmatter.dpToPx

class CLCloudListActionItemsCell constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): CLCloudPageBackgroundCellView<CLCloudListActionItemsConfig>(context, attrs, defStyleAttr) {
    override fun setUpDataModel(
        model: CSCellModel,
        view: View?,
        cellManager: CSCloudPageCellManager
    ) {
        // The view must be non-null and come from generateInnerView, since the binding reads that
        // layout's children.
        val cloudListActionItemsViewBinding = ListActionItemsBinding.bind(view!!)
        val slot = cloudListActionItemsViewBinding.aisContainer
        slot?.let {
            it.singleLine = false
            // flow_alignment is passed through as an Int; without it the container keeps its
            // current alignment.
            model.getNumberValue("flow_alignment")?.let { flow_alignment ->
                it.flowAlignment = flow_alignment.toInt()
            }
            // Spacing defaults to 5 dp, and the one value sets both gaps: an ais_spacing of 8
            // gives 8.dpToPx() between items and also between lines.
            val aisSpacing = model.getNumberValue("ais_spacing") ?: 5
            it.itemSpacing = aisSpacing.toInt().dpToPx()
            it.lineSpacing = aisSpacing.toInt().dpToPx()
            val dataAis = model.getAisValue("ais")
            // Without an ais list the container keeps whatever items it already holds.
            if (dataAis != null) {
                CLBaseActionItemView.dealWithAis(this, it, cellManager, dataAis)
            }
        }
    }

    override fun generateInnerView(): View {
        val root = LayoutInflater.from(context).inflate(R.layout.cs_cloud_list_action_items, null, false)
        val listActionItemsBinding = ListActionItemsBinding.bind(root)
        return listActionItemsBinding.root
    }

    override fun setUpConfig(
        config: CLCloudListActionItemsConfig,
        view: View?,
        cellManager: CSCloudPageCellManager
    ) {
        val cloudListActionItemsViewBinding = ListActionItemsBinding.bind(view!!)
    }
}
