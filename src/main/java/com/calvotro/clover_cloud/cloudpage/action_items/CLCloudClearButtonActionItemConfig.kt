/*
 * Config for the clear button; its only job is to create CLCloudClearButtonActionItemBase views.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig

class CLCloudClearButtonActionItemConfig : CSBaseActionItemConfig(){

    override fun generateActionItem(context: Context): CLBaseActionItemView {
        return CLCloudClearButtonActionItemBase(context)
    }
}
