/*
 * Config class for the debug action-item cell; generateCellView builds a
 * CLCloudPageDebugActionItemCell with the given context.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudPageDebugActionItemConfig : CSBaseCellConfig() {
    override fun generateCellView(context: Context): CLCloudPageCell<*> {
        return CLCloudPageDebugActionItemCell(context)
    }
}
