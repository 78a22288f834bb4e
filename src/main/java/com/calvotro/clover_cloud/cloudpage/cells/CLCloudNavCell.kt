/*
 * Builds a navigation bar cell with a title between left and right groups of action items.
 * generateInnerView inflates the nav layout. setUpConfig fixes the root height to
 * CLCloudUserNavCell.NAV_HEIGHT. setUpDataModel applies the nav background, the title text and
 * color, and both action groups. Both setup methods rebind the passed view, which must be
 * non-null.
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
import com.calvotro.daysmatter.NavBarBinding

class CLCloudNavCell constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0): CLCloudPageBackgroundCellView<CLCloudNavConfig>(context, attr, defStyleAttr) {
    override fun generateInnerView(): View {
        val root = LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_nav, null, false)
        val binding = NavBarBinding.bind(root)
        return binding.root
    }

    override fun setUpDataModel(
        model: CSCellModel,
        view: View?,
        cellManager: CSCloudPageCellManager
    ) {
        val binding = NavBarBinding.bind(view!!)
        // The background is set up through CLCloudUserNavCell's setUpNavBg, with this cell as
        // receiver along with the cell's pageId.
        CLCloudUserNavCell.run { this@CLCloudNavCell.setUpNavBg(binding.root, cellManager, pageId) }
        val title = binding.title
        title.text = model.getStringValue("title")
        // The title color is looked up from the resource provider under the name title.
        setTextColorByName(cellManager.resourceProvider, title, "title")
        // Each side is filled only when the model has its ais key; a missing side leaves its
        // container as is.
        val ais_left = model.getAisValue("ais_left")
        if (ais_left != null) {
            CLBaseActionItemView.dealWithAis(this, binding.aisLeft, cellManager, ais_left)
        }
        val ais_right = model.getAisValue("ais_right")
        if (ais_right != null) {
            CLBaseActionItemView.dealWithAis(this, binding.aisRight, cellManager, ais_right)
        }
    }

    override fun setUpConfig(
        config: CLCloudNavConfig,
        view: View?,
        cellManager: CSCloudPageCellManager
    ) {
        NavBarBinding.bind(view!!).run {
            // The root must already have layout params, since the height is written to them
            // directly.
            root.layoutParams.height = CLCloudUserNavCell.NAV_HEIGHT
        }
    }
}
