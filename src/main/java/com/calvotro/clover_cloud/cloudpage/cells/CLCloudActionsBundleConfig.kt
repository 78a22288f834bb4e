/*
 * Configures the two-sided actions bundle cell: it holds an optional ais entity per side, which
 * CLCloudActionsBundleCell.setUpConfig reads, and creates that cell as its view.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudActionsBundleConfig : CSBaseCellConfig() {

    val ais_left: CLCellConfigAisEntity? = null
    val ais_right: CLCellConfigAisEntity? = null

    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudActionsBundleCell(context)
    }
}
