/*
 * Config for the sync status header; each generateCellView call builds a new
 * DMSyncStatusHeaderCell for the given context.
 */
package com.calvotro.daysmatter.cloudpage.cell

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageCell
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class DMSyncStatusHeaderConfig :
    CSBaseCellConfig() {
    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return DMSyncStatusHeaderCell(context)
    }
}
