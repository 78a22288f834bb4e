/*
 * Renders the cloud page's navigation bar cell. generateInnerView inflates the bar layout, and
 * setUpConfig sets its height to the shared navigation height. setUpDataModel applies the
 * page-specific background, a fixed bar colour, the title text and colour, and the optional left
 * and right action items from the cell model.
 */
package com.calvotro.daysmatter.cloudpage.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageBackgroundCellView
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudUserNavCell
import com.calvotro.clover_cloud.cloudpage.cells.backgroundColorView
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.NavBarBinding

class DMNavigationBarCell constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)  : CLCloudPageBackgroundCellView<DMNavigationBarConfig>(context, attrs, defStyleAttr)  {
    override fun generateInnerView(): View {
        val binding = NavBarBinding.inflate(LayoutInflater.from(context))
        return binding.root;
    }

    override fun setUpDataModel(cellModel: CSCellModel, inflatedCell: View?, cellManager: CSCloudPageCellManager) {
        // The non-null assertion throws if no inflated view is passed in.
        val binDing = NavBarBinding.bind(inflatedCell!!)
        // The bar background comes from CLCloudUserNavCell's shared setup, keyed by this cell's
        // pageId.
        with(CLCloudUserNavCell) { setUpNavBg(binDing.root, cellManager, pageId) }

        backgroundColorView?.setBackgroundColor(ContextCompat.getColor(context, 2131099673))

        binDing.titleView.text = cellModel.getStringValue("title")
        binDing.titleView.setTextColor(ContextCompat.getColor(binDing.titleView.context, 2131100572))

        (cellModel.getAisValue("ais_left"))?.let {
            CLBaseActionItemView.dealWithAis(
                this,
                binDing.viewAisLeft,
                cellManager,
                it
            )
        }

        (cellModel.getAisValue("ais_right"))?.let {
            CLBaseActionItemView.dealWithAis(
                this,
                binDing.viewAisRight,
                cellManager,
                it
            )
        }
    }

    override fun setUpConfig(config: DMNavigationBarConfig, inflatedCell: View?, cellManager: CSCloudPageCellManager) {
        val binDing = NavBarBinding.bind(inflatedCell!!)
        // This writes into the existing layout params, so the root must already have them.
        binDing.root.layoutParams.height = CLCloudUserNavCell.NAV_HEIGHT
    }
}
