/*
 * Debug cell that inflates the cs_cloud_page_debug_ais layout, fills its title and subtitle from
 * the model with styled text and named colors, and passes the model's "ais" value to
 * CLBaseActionItemView.dealWithAis along with the viewAis container. No binding is kept; each
 * method binds again from the view it receives.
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
import com.calvotro.clover_cloud.cloudpage.models.getStyledSubTitle
import com.calvotro.clover_cloud.cloudpage.models.getStyledTitle
import com.calvotro.daysmatter.CsCloudPageDebugAisBinding

class CLCloudPageDebugActionItemCell : CLCloudPageBackgroundCellView<CLCloudPageDebugActionItemConfig> {
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun generateInnerView(): View {
        // Inflated without a parent; the base class assigns its layout params when it attaches it.
        val binding = CsCloudPageDebugAisBinding.bind(LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_debug_ais,null,false))
        return binding.root
    }

    override fun setUpDataModel(model: CSCellModel,view : View?,cellManager : CSCloudPageCellManager) {
        // view is the innerView made during setUpConfig. A null here throws a
        // NullPointerException.
        val binding = CsCloudPageDebugAisBinding.bind(view!!)
        binding.run {
            titleView.apply {
                text = model.getStyledTitle(cellManager.resourceProvider)
                setTextColorByName(cellManager.resourceProvider,this,"title")
            }
            subtitleView.apply {
                text = model.getStyledSubTitle(cellManager.resourceProvider)
                setTextColorByName(cellManager.resourceProvider,this,"subtitle")
            }
            // When the model has no "ais" value, the action-item container is left untouched.
            model.getAisValue("ais")?.let {
                CLBaseActionItemView.dealWithAis(this@CLCloudPageDebugActionItemCell,binding.viewAis,cellManager,it)
            }
        }
    }

    override fun setUpConfig(config: CLCloudPageDebugActionItemConfig, view: View?, cellManager: CSCloudPageCellManager) {
        CsCloudPageDebugAisBinding.bind(view!!)
    }
}
