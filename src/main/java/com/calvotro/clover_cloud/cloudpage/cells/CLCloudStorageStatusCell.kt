/*
 * Binds a storage-status row: setUpDataModel colours and fills the title and shows the arrow only
 * when "has_arrow" is true. It fills the left and right action-item areas from "ais_left" and
 * "ais_right" through CLBaseActionItemView.dealWithAis. A click on the whole row forwards to the
 * current controller's container as the keyed action "action" for this cell's pageId and cellId.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.getStyledTitle
import com.calvotro.daysmatter.StatusBinding
import com.calvotro.daysmatter.setOnClickAction

class CLCloudStorageStatusCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CLCloudPageBackgroundCellView<CLCloudStorageStatusConfig>(context, attrs, defStyleAttr) {
    override fun generateInnerView(): View {
        return StatusBinding.bind(LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_storage_status, null, false)).root
    }

    override fun setUpConfig(config: CLCloudStorageStatusConfig, view: View?,
                             cellManager: CSCloudPageCellManager) {
        StatusBinding.bind(view!!)
        val progress = config.progress
    }

    override fun setUpDataModel(model: CSCellModel, view: View?, cellManager: CSCloudPageCellManager) {
        val binding = StatusBinding.bind(view!!)
        val title = binding.title
        // The colour is set only when one named "title" resolves; otherwise the text keeps its
        // current colour.
        cellColorNamed(cellManager.resourceProvider,
            "title")?.let { color ->
            title.setTextColor(color.toInt())
        }
        title.text = model.getStyledTitle(cellManager.resourceProvider)


        // A missing or false "has_arrow" uses GONE, so the arrow takes no space.
        binding.arrow.visibility = if (model.getBooleanValue("has_arrow") == true) View.VISIBLE else View.GONE

        model.getAisValue("ais_left")?.let { aisValue ->
            val aisContainer = binding.aisLeft
            CLBaseActionItemView.dealWithAis(
                this,
                aisContainer,
                cellManager,
                aisValue,
            )
        }

        model.getAisValue("ais_right")?.let { aisValue ->
            val aisContainer = binding.aisRight
            CLBaseActionItemView.dealWithAis(
                this,
                aisContainer,
                cellManager,
                aisValue,
            )
        }

        val isEnable = model.getBooleanValue("has_arrow") ?: false
        val root = binding.root
        // The listener is attached on every bind whatever "has_arrow" holds, so the row stays
        // clickable when the arrow is hidden. The lambda reads pageId and cellId at click time.
        root.setOnClickAction {
            CSCloudPageController.currentController.container.performCellKeyedAction(
                pageId,
                cellId,
                "action",
                null,
                null
            )
        }
    }
}
