/*
 * Binds a cell model to an already configured cell view by handing it the model, the shared cell
 * manager and the model's own cellId.
 */
package com.calvotro.clover_cloud.cloudpage.utils

import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageCell
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.RecyclerItems

class CSCloudPageCellViewHolder(val itemCellView: CLCloudPageCell<out CSBaseCellConfig>, val cellManager: CSCloudPageCellManager) : RecyclerItems.ItemViewHolder<CSCellModel>(itemCellView) {
    override fun bindTo(model: CSCellModel?) {
        Logger.log("CSCloudPageRvFactory") { "CSCloudPageCellViewHolder bindTo itemModel:" + model?.cellId }
        // A null model leaves the view showing whatever it was last bound to.
        model?.let { itemCellView.setUpModel(it, cellManager, it.cellId) }
    }
}
