/*
 * Holds optional settings that the user head cell reads in setUpConfig: a background name, a
 * bottom image and its four padding edges, and an avatar size in dp; generateCellView creates the
 * matching CLCloudUserHeadCell.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.action_items.BgEntity
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

class CLCloudUserHeadConfig : CSBaseCellConfig() {
    var bg: BgEntity? = null
        private set

    var bottom_background_image: String? = null
        private set

    val bottom_background_edge: FloatArray = FloatArray(4)

    var stack_spacing: Int? = null
        private set

    var avatar_size: Int? = null
        private set

    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudUserHeadCell(context)
    }
}
