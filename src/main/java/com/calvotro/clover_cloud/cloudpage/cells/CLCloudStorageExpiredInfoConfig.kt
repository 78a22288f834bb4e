/*
 * Cell config whose generateCellView returns a new CLCloudStorageExpiredInfoCell built on the
 * given context, with no other settings.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudStorageExpiredInfoConfig : CSBaseCellConfig() {
    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudStorageExpiredInfoCell(context)
    }
}
