/*
 * Applies an optional font size and a named line color from CSTextOptions to a TextView. The color
 * is resolved through the cell manager's resource provider. Null options, a missing field or an
 * unresolved color name leaves that property unchanged.
 */
package com.calvotro.clover_cloud.cloudpage.models

import android.widget.TextView
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager

data class CSTextConfig(
    val options: CSTextOptions? = null
) {
    fun applyToText( textView: TextView, cellManager: CSCloudPageCellManager) {
        // 应用 options 中的配置
        options?.let { opts ->
            // 字体大小
            opts.fs?.let { fontSize ->
                textView.textSize = fontSize.toDouble().toFloat()
            }

            // 文字颜色
            opts.lc?.let { colorKey ->
                cellManager.resourceProvider.getColorByName(colorKey)?.let {
                    textView.setTextColor(it.toInt())
                }
            }
        }
    }
}
