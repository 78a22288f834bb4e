/*
 * Builds a filled button look for a base action item. It takes its own copy of the
 * cs_bg_background_button shape and applies radius and border from a
 * CLCloudBackgroundButtonItemConfig. It then colours the title and subtitle from the design's
 * "fill" palette and sets the shape as the root background. With any other config type, the shape
 * is still applied, only without radius or border changes.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.clover_cloud.cloudpage.models.CSActionItemModel
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.daysmatter.ActionItemBaseBinding
import com.calvotro.daysmatter.ViewUtils

class CLCloudBackgroundButtonItemBase @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CLBaseActionItemView(context, attrs, defStyleAttr){
    override fun customItem(config: CSBaseActionItemConfig, itemView: View, model: CSActionItemModel, resourceProvider: CSCloudPageResourceProvider) {
        val vb = ActionItemBaseBinding.bind(itemView)
        // mutate() gives this view its own drawable state, so changing radius and stroke leaves
        // other uses of the resource untouched.
        val bg_base : GradientDrawable = context.resources.getDrawable(R.drawable.cs_bg_background_button,null).mutate() as GradientDrawable
        config.let {
            if (it is CLCloudBackgroundButtonItemConfig) {
                //生成背景(conner, border)
                bg_base.cornerRadius = ViewUtils.dp2px(it.getRadius().toInt()).toFloat()
                // The stroke is set only when the design resolves a "border" colour; otherwise
                // setStroke is skipped whatever getBorder() returns.
                getColorByAisDesign(resourceProvider, model.design, "border")?.let {border->
                    bg_base.setStroke(ViewUtils.dp2px(it.getBorder().toInt()), border)
                }
            }
        }
        vb.aisTextTitle.setAisTextColorByDesign(resourceProvider,model.design,"text","fill")
        vb.aisTextSubTitle.setAisTextColorByDesign(resourceProvider,model.design,"subtext","fill")
        vb.root.background = bg_base
    }
    /**
     * Returns the first element of what aisColorByDesign gives for the key in "fill" mode, or null
     * when that lookup returns null.
     */
    private fun getColorByAisDesign(provider: CSCloudPageResourceProvider,design:String,c_key:String):Int?{
        val des = aisColorByDesign(provider,design, c_key, "fill")
        return des?.first
    }
}
