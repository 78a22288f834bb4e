/*
 * Renders an expired-storage notice cell: generateInnerView inflates the layout, and
 * setUpDataModel rebinds that view to each model. The model's styled title decides whether the
 * title and the container background are shown. Theme colours named "title" and "container.bg"
 * come from the manager's resource provider. An optional "ais" value is passed to
 * CLBaseActionItemView.dealWithAis to fill the action-item area. The container's original
 * background drawable is cached on the cell so it can be restored after a blank title cleared it.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.getStyledTitle
import com.calvotro.daysmatter.ExpiredInfoBinding

class CLCloudStorageExpiredInfoCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CLCloudPageBackgroundCellView<CLCloudStorageExpiredInfoConfig>(context, attrs, defStyleAttr) {
    private var containerBackground: Drawable? = null

    override fun generateInnerView(): View {
        return ExpiredInfoBinding.bind(LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_storage_expired, null, false)).root
    }

    override fun setUpConfig(config: CLCloudStorageExpiredInfoConfig, view: View?, cellManager: CSCloudPageCellManager) {
        ExpiredInfoBinding.bind(view!!)
    }

    override fun setUpDataModel(model: CSCellModel, view: View?, cellManager: CSCloudPageCellManager) {
        val binding = ExpiredInfoBinding.bind(view!!)
        val container = binding.container
        val title = binding.title
        val attrTitle = model.getStyledTitle(cellManager.resourceProvider)
        // The drawable is captured only on the first call, while the inflated background is still
        // set. A later call can find null here after a blank title, so the cached drawable is the
        // one restored.
        containerBackground = containerBackground ?: container.background
        if (!attrTitle.isNullOrBlank()) {
            title.visibility = View.VISIBLE
            title.text = attrTitle
            container.background = containerBackground
        } else {
            title.visibility = View.GONE
            container.background = null
        }
        setTextColorByName(cellManager.resourceProvider, title, "title")
        cellColorNamed(cellManager.resourceProvider,
            "container.bg")?.let { color ->
            container.backgroundTintList = ColorStateList.valueOf(color.toInt())
        }

        model.getAisValue("ais")?.let { aisValue ->
            val aisContainer = binding.viewAis
            CLBaseActionItemView.dealWithAis(
                this,
                aisContainer,
                cellManager,
                aisValue,
            )
        }
    }
}
