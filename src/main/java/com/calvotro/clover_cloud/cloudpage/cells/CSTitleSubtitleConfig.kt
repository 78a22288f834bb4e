/*
 * Holds the title, subtitle, centering and icon settings of a title-subtitle cell, and creates a
 * CLCloudPageTitleSubtitleCell as its view. The setters are private, so other Kotlin code can read
 * these values but not assign them.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig
import com.calvotro.clover_cloud.cloudpage.models.CSTextConfig

class CSTitleSubtitleConfig : CSBaseCellConfig() {
    var title: CSTextConfig? = null
        private set
    var subtitle: CSTextConfig? = null
        private set
    var text_align_center = false
        private set
    var icon: String? = null
        private set
    var icon_title_spacing: Int? = null
        private set
    /**
     * Two entries, both 0 until filled in.
     */
    val icon_size = IntArray(2)

    override fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig> {
        return CLCloudPageTitleSubtitleCell(context)
    }

}
