/*
 * Cell config whose generateCellView builds a new CLCloudStorageAlertCell for the given context;
 * image_title_enabled is initialised to false.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudStorageAlertConfig : CSBaseCellConfig() {
    val image_title_enabled:Boolean = false

    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudStorageAlertCell(context)
    }
}
