/*
 * Base configuration for an action item: fonts, edge insets, alignment, spacing, and normal and
 * pressed backgrounds, all fixed at construction. Subclasses override generateActionItem to build
 * their view, and the base returns null, so callers must handle a missing view.
 */
package com.calvotro.clover_cloud.cloudpage.models

import android.content.Context
import com.calvotro.clover_cloud.cloudpage.action_items.BgEntity
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView

open class CSBaseActionItemConfig(
    val font: CSFontConfig? = CSFontConfig(),
    val subfont: CSFontConfig? = CSFontConfig(),
    val min_scale: Double? = null,
    val edge: FloatArray = floatArrayOf(0f, 0f, 0f, 0f),
    val image_edge: FloatArray = floatArrayOf(0f, 0f, 0f, 0f),
    val title_edge: FloatArray? = null, val layout: Int? = null,
    val spacing: Double = 4.0,
    val subtitle_spacing: Double? = 4.0,
    val h_alignment: Int? = null,
    val title_text_alignment: Int? = null,
    val v_alignment: Int? = null,
    val design_bg_enable: Boolean = false,
    val bg: BgEntity? = null,
    val bg_pressed: BgEntity? = null
) {
    /**
     * This is an open hook; without an override, no action item is created.
     */
    open fun generateActionItem(context: Context): CLBaseActionItemView? {
        return null
    }
}
