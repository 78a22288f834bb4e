/*
 * Config for the tip action item: generateActionItem returns a CLCloudTipActionItem, and
 * border_width, border_color and radius start at 0, null and 0.0.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig

class CLCloudTipActionItemConfig : CSBaseActionItemConfig() {
    val border_width: Int = 0
    val border_color: String? = null
    val radius: Double = 0.0

    override fun generateActionItem(context: Context): CLBaseActionItemView {
        return CLCloudTipActionItem(context)
    }
}
