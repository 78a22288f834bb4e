/*
 * Links the navigation bar config to its view: generateCellView returns a new DMNavigationBarCell
 * built with default attributes and style.
 */
package com.calvotro.daysmatter.cloudpage.cell

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageCell
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class DMNavigationBarConfig : CSBaseCellConfig() {
    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return DMNavigationBarCell(context)
    }
}
