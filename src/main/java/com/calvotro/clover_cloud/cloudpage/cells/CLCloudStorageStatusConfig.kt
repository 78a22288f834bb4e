/*
 * Cell config whose generateCellView returns a new CLCloudStorageStatusCell for the given context;
 * its progress flag is initialised to false.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudStorageStatusConfig : CSBaseCellConfig() {

    val progress:Boolean = false

    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudStorageStatusCell(context)
    }
}
