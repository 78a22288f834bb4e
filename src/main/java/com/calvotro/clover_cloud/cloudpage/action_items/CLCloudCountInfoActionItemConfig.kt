/*
 * Config for the count-info item. It holds optional title and subtitle text configs, both null by
 * default and exposed through getters, and creates CLCloudCountInfoActionItem views.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.clover_cloud.cloudpage.models.CSTitleConfig

class CLCloudCountInfoActionItemConfig : CSBaseActionItemConfig(){
    fun getTitle(): CSTitleConfig? {
        return title
    }

    fun getSubtitle(): CSTitleConfig? {
        return subtitle
    }

    private var title : CSTitleConfig? = null
    private var subtitle : CSTitleConfig? = null
    override fun generateActionItem(context: Context): CLBaseActionItemView {
        return CLCloudCountInfoActionItem(context)
    }
}
