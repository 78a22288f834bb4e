/*
 * Renders a single action-item group inside a layout inflated from cs_cloud_page_actions.
 * setUpConfig records the configured distribution. setUpDataModel feeds the model's ais value to
 * CLBaseActionItemView.dealWithAis, then sizes the root and sets spacing, alignment, distribution
 * and flow alignment on the group. The config distribution serves as the fallback only if
 * setUpConfig runs before setUpDataModel; otherwise the fallback is the initial 1.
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
import com.calvotro.daysmatter.CsCloudPageActionsBinding
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.ViewUtils

private val TAG = "CLCloudActionsCell"

class CLCloudActionsCell(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CLCloudPageBackgroundCellView<CLCloudActionsConfig>(context, attrs, defStyleAttr) {

    /**
     * Serves as the fallback for ais_distribution in setUpDataModel when the model gives none.
     */
    var aisDistribution = 1

    override fun generateInnerView(): View {
        val inflater = LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_actions, null, false)
        return CsCloudPageActionsBinding.bind(inflater).root
    }


    override fun setUpConfig(config: CLCloudActionsConfig, view: View?, cellManager: CSCloudPageCellManager) {
        // Throws on a null view, and the view must hold this layout's child views.
        val binding = CsCloudPageActionsBinding.bind(view!!)
        Logger.log(TAG) {
            "config " +
                "ais:" + config.ais + " " +
                "ais_distribution:" + config.ais?.distribution + " "
        }

        config.ais?.distribution?.let {
            aisDistribution = it

            binding.viewAis.aisDistribution = it
        }

    }

    override fun setUpDataModel(model: CSCellModel, view: View?, cellManager: CSCloudPageCellManager) {
        val binding = CsCloudPageActionsBinding.bind(view!!)
        with(binding) {

            val root = this.root

            val container = viewAis

            container.singleLine = true

            model.getAisValue("ais")?.let {
                CLBaseActionItemView.dealWithAis(this@CLCloudActionsCell, container, cellManager, it)
            }

            // Like all size writes here, this needs the root to have layout params, which happens
            // only once it is attached to a parent.
            model.getNumberValue("inner_height")?.let {
                root.layoutParams.height = ViewUtils.dpToPx(it.toInt())
            }
            model.getNumberValue("inner_width")?.let {
                root.layoutParams.width = ViewUtils.dpToPx(it.toInt())
            }

            // Applied after inner_height, so expect_height wins when both exist: inner_height 40
            // and expect_height 60 leave the root height at dpToPx(60).
            model.getNumberValue("expect_height")?.let {
                root.layoutParams.height = ViewUtils.dpToPx(it.toInt())
            }

            model.getNumberValue("expect_width")?.let {
                root.layoutParams.width = ViewUtils.dpToPx(it.toInt())
            }

            // Spacing is given in dp and converted, while the alignment below is passed through as
            // a raw integer.
            model.getNumberValue("ais_spacing")?.let {
                container.itemSpacing = ViewUtils.dpToPx(it.toInt())
            }

            model.getNumberValue("ais_alignment")?.let {
                container.aisAlignment = it.toInt()
            }

            // The model value comes first, then the config-derived field: with no ais_distribution
            // in the model and a config distribution of 2, the group gets 2.
            container.aisDistribution = model.getNumberValue("ais_distribution")?.toInt() ?: aisDistribution

            // Unlike distribution, flow alignment has no config source and falls back to a fixed
            // 1.
            container.flowAlignment = model.getNumberValue("flow_alignment")?.toInt() ?: 1

            model.getBooleanValue("disable_background_adjust")

            model.getBooleanValue("fit_with_content")

        }

    }






}
