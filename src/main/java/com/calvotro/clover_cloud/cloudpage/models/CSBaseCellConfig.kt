/*
 * Base cell layout configuration holding margins, padding, inner sizes, a maximum content width
 * and background images, all set at construction. Subclasses override generateCellView to create
 * the matching cell, and the base produces none.
 */
package com.calvotro.clover_cloud.cloudpage.models

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageCell

open class CSBaseCellConfig(
        val margin : FloatArray = floatArrayOf(0f,0f,0f,0f),
        val padding : FloatArray = floatArrayOf(0f,0f,0f,0f),
        val inner_size : IntArray = intArrayOf(0,0),
        val inner_size_pad : IntArray = intArrayOf(0,0),
        val max_content_width : Int = 0,
        val background_image : String? = null,
        val background_highlighted_image : String? = null,
        val background_edge : FloatArray = floatArrayOf(0f,0f,0f,0f),
        val bounds_based_background : Boolean = false,
) {
    /**
     * Returns null unless a subclass overrides it.
     */
    open fun generateCellView(context: Context): CLCloudPageCell<out CSBaseCellConfig>? { return null }
}
