/*
 * Configures the divider cell; it adds no fields of its own and only creates CLCloudCutlineCell as
 * its view.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudCutlineConfig : CSBaseCellConfig() {


    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudCutlineCell(context)
    }
}
