/*
 * Config for the fill-button action item: generateActionItem creates a
 * CLCloudFillButtonActionItemBase, and both shadow flags default to false.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig

class CLCloudFillButtonActionItemConfig : CSBaseActionItemConfig() {
    val design_shadow_enable: Boolean = false
    val custom_shadow_color_enable: Boolean = false

    override fun generateActionItem(context: Context): CLBaseActionItemView {
        return CLCloudFillButtonActionItemBase(context)
    }
}
