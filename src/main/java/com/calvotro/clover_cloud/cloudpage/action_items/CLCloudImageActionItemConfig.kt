/*
 * Config for the image action item: generateActionItem returns a new CLCloudImageActionItem for
 * the context, and border_width defaults to 0.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig

class CLCloudImageActionItemConfig : CSBaseActionItemConfig() {
    val border_width: Int = 0

    override fun generateActionItem(context: Context): CLBaseActionItemView {
        return CLCloudImageActionItem(context)
    }
}
