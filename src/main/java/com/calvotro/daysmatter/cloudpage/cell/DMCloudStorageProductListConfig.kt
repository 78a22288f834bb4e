/*
 * Links the product-list config to its view: when the cloud page asks this config for a cell, it
 * returns a new DMCloudStorageProductListCell with no attributes and the default style.
 */
package com.calvotro.daysmatter.cloudpage.cell

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageCell
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudStorageProductListConfig
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class DMCloudStorageProductListConfig : CLCloudStorageProductListConfig() {
    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return DMCloudStorageProductListCell(context, null, 0)
    }
}
