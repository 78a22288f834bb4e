/*
 * Configures the single-group actions cell: it holds one optional ais entity, which
 * CLCloudActionsCell.setUpConfig reads, and creates that cell as its view.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudActionsConfig : CSBaseCellConfig() {

    val ais: CLCellConfigAisEntity? = null


    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudActionsCell(context)
    }
}
