/*
 * Draws a horizontal divider: a 1dp-tall view whose background is the resource provider's color
 * named line. The surrounding content view is sized to the line plus the config's top and bottom
 * padding. All styling happens in setUpConfig, and setUpDataModel applies nothing from the model.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.bottom
import com.calvotro.clover_cloud.cloudpage.models.top
import com.calvotro.daysmatter.CsCloudPageCutlineBinding
import com.calvotro.daysmatter.ViewUtils

class CLCloudCutlineCell(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CLCloudPageBackgroundCellView<CLCloudCutlineConfig>(context, attrs, defStyleAttr) {


    override fun generateInnerView(): View {
        val inflater = LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_cutline, null, false)
        return CsCloudPageCutlineBinding.bind(inflater).root
    }

    override fun setUpConfig(config: CLCloudCutlineConfig, view: View?, cellManager: CSCloudPageCellManager) {


        val line = CsCloudPageCutlineBinding.bind(view!!)
        val root = line.root


        val heightInDp = 1
        val lineHeight = ViewUtils.dpToPx(heightInDp)


        // The root must already have layout params, which it gets only once the inflated view is
        // attached to a parent.
        root.layoutParams.height = lineHeight

        val lineColorName = "line"

        // If no color is found under that name, the background is left unchanged.
        cellColorNamed(cellManager.resourceProvider, lineColorName)?.let {
            root.setBackgroundColor(it.toInt())
        }

        // The content view fits the line plus the configured vertical padding
        contentView?.layoutParams ?.let {
            // Padding is added without dp conversion, e.g. a 2px line with top 8 and bottom 8
            // gives a height of 18. If contentView or its params are null, nothing is resized.
            it.height = lineHeight +
                config.padding.top +
                config.padding.bottom
        }


    }


    override fun setUpDataModel(model: CSCellModel, view: View?, cellManager: CSCloudPageCellManager) {

        // Unlike setUpConfig, a null view is skipped here instead of throwing.
        view?.let {
            CsCloudPageCutlineBinding.bind(it)
        }

    }
}
