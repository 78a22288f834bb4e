/*
 * Renders a cell with two action-item groups, left and right, inside a layout inflated from
 * cs_cloud_page_actions_bundle. setUpConfig copies each side's configured distribution onto its
 * group view. setUpDataModel hands each side's ais value from the model to
 * CLBaseActionItemView.dealWithAis, forces the right group to a single line, and resizes the root
 * from dp values. Both setup methods rebind the view they are given, so it must be the inflated
 * inner view.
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
import com.calvotro.daysmatter.CsCloudPageActionsBundleBinding
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.ViewUtils

private val TAG = "CLCloudActionsBundleCell"

class CLCloudActionsBundleCell(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CLCloudPageBackgroundCellView<CLCloudActionsBundleConfig>(context, attrs, defStyleAttr) {


    /**
     * Holds the last distribution read from config and starts at 1. When both sides configure one,
     * it ends with the right side's value, because that side is applied second.
     */
    var aisDistribution = 1


    override fun generateInnerView(): View {
        // Inflating with a null parent leaves the root without layout params until it is added to
        // a parent, and setUpDataModel writes to those params.
        val inflater = LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_actions_bundle, null, false)
        return CsCloudPageActionsBundleBinding.bind(inflater).root
    }


    override fun setUpConfig(config: CLCloudActionsBundleConfig, view: View?, cellManager: CSCloudPageCellManager) {
        // The !! throws if no view is passed, and binding expects the view to hold this layout's
        // child views.
        val binding = CsCloudPageActionsBundleBinding.bind(view!!)

        Logger.log(TAG) {
            "config " +
            "ais_left:" + config.ais_left + " " +
            "ais_right:" +config.ais_right + " " +
            "ais_distribution:" + config.ais_left?.distribution + " "
        }


        // A side with no entity or no distribution leaves its group view's distribution as it was.
        config.ais_left?.distribution?.let {
            aisDistribution = it
            binding.aisLeft.aisDistribution = it
        }
        config.ais_right?.distribution?.let {
            aisDistribution = it
            binding.aisRight.aisDistribution = it
        }

    }

    override fun setUpDataModel(model: CSCellModel, view: View?, cellManager: CSCloudPageCellManager) {
        val binding = CsCloudPageActionsBundleBinding.bind(view!!)
        with(binding) {

            val root = this.root

            val aisRightView = binding.aisRight

            // Only the right group is forced onto one line; the left keeps its view's own setting.
            aisRightView.singleLine = true

            // A missing ais value skips that side and leaves its group as previously set up.
            model.getAisValue("ais_left")?.let {
                CLBaseActionItemView.dealWithAis(this@CLCloudActionsBundleCell, binding.aisLeft, cellManager, it)
            }
            model.getAisValue("ais_right")?.let {
                CLBaseActionItemView.dealWithAis(this@CLCloudActionsBundleCell, aisRightView, cellManager, it)
            }

            // Sizes arrive in dp and are converted to pixels, e.g. inner_height 44 sets the root
            // height to ViewUtils.dpToPx(44).
            model.getNumberValue("inner_height")?.let {
                root.layoutParams.height = ViewUtils.dpToPx(it.toInt())
            }

            model.getNumberValue("inner_width")?.let {
                root.layoutParams.width = ViewUtils.dpToPx(it.toInt())
            }
        }

    }




}
