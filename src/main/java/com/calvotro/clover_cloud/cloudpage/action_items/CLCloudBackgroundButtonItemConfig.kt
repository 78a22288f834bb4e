/*
 * Config for the filled background button: holds border and radius, both 0 by default, and creates
 * CLCloudBackgroundButtonItemBase views.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig

class CLCloudBackgroundButtonItemConfig : CSBaseActionItemConfig(){
    fun getBorder(): Int {
        return border
    }

    private var border : Int = 0
    fun getRadius(): Int {
        return radius
    }

    private var radius : Int = 0
    override fun generateActionItem(context: Context): CLBaseActionItemView {
        return CLCloudBackgroundButtonItemBase(context)
    }

}
