/*
 * Config for the list cell type; generateCellView creates a CLCloudListCell from only a context,
 * so attributes are null and style is 0.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudListConfig(): CSBaseCellConfig() {
    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudListCell(context)
    }
}
