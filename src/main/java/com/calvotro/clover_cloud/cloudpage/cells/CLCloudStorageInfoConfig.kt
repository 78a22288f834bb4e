/*
 * Cell config whose generateCellView returns a new CLCloudStorageInfoCell for the given context
 * and has no fields of its own.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudStorageInfoConfig : CSBaseCellConfig() {
    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudStorageInfoCell(context)
    }
}
