/*
 * Config for the web cell; generateCellView returns a new CLCloudWebCell for the given context.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudWebConfig : CSBaseCellConfig() {
    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudWebCell(context)
    }
}
