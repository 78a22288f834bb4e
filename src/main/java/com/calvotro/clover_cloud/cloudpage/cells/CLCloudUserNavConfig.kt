/*
 * Configuration for the user nav cell; generateCellView creates a CLCloudUserNavCell, and
 * avatar_height can only be set inside this class.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudUserNavConfig : CSBaseCellConfig() {
    var avatar_height: Int? = null
        private set

    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudUserNavCell(context)
    }
}
