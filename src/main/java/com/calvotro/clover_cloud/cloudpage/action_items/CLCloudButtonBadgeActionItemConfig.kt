/*
 * Config for the badge button. It exposes alignment, effect and layout values through getters, and
 * badge_radius and badge_right_gap read-only from outside. It holds a badge_edge array of four
 * zeros and creates CLCloudButtonBadgeActionItem views.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context

import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.clover_cloud.cloudpage.models.CSEffectConfig

class CLCloudButtonBadgeActionItemConfig : CSBaseActionItemConfig(){
    fun getH_alignment_no_badge(): Int? {
        return h_alignment_no_badge
    }

    fun getEffect(): CSEffectConfig? {
        return effect
    }

    private var effect : CSEffectConfig? = null

    fun getBadge_layout(): Int? {
        return badge_layout
    }
    private var h_alignment_no_badge : Int? = null
    val badge_edge : FloatArray = floatArrayOf(0f,0f,0f,0f)

    private var badge_layout : Int?  = null
    /**
     * Defaults to 0.0; the badge view truncates it to whole dp.
     */
    var badge_radius : Double = 0.0
        private set
    var badge_right_gap : Int = 0
        private set
    override fun generateActionItem(context: Context): CLBaseActionItemView {
        return CLCloudButtonBadgeActionItem(context)
    }
}
