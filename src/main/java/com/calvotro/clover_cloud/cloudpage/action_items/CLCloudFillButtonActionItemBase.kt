/*
 * Styles a fill-button action item by binding the base action-item layout to the given item view,
 * then adjusting the title's visibility, both texts' colors and their bottom margins from the
 * config and model. customItem needs an item view with the children that ActionItemBaseBinding
 * expects, since bind reads them from that view.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.clover_cloud.cloudpage.models.CSActionItemModel
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.daysmatter.ActionItemBaseBinding
import com.calvotro.daysmatter.ViewUtils

class CLCloudFillButtonActionItemBase(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CLBaseActionItemView(
    context, attrs, defStyle
) {
    private val TAG = CLCloudFillButtonActionItemBase::class.java.simpleName

    override fun customItem(
        config: CSBaseActionItemConfig,
        itemView: View,
        model: CSActionItemModel,
        resourceProvider: CSCloudPageResourceProvider
    ) {
        val binding = ActionItemBaseBinding.bind(itemView)
        val aisSubtitleText = binding.subtitleText
        val aisTitleText = binding.titleText
        // The title is made visible only when the config has a background, the model has an icon
        // and the model's title is null or empty; otherwise its visibility is left unchanged here.
        if (config.bg != null && model.isTitleNullOrEmpty && model.icon != null) {
            aisTitleText.visibility = VISIBLE
        }
        if ((config is CLCloudFillButtonActionItemConfig) && config.design_shadow_enable) {
        }
        // Both texts take colors from the model's design, with the key "text" for the title and
        // "subtext" for the subtitle, each under "fill".
        aisTitleText.setAisTextColorByDesign(
            resourceProvider, model.design, "text", "fill"
        )
        aisSubtitleText.setAisTextColorByDesign(
            resourceProvider, model.design, "subtext", "fill"
        )
        // The 2 dp is added to each text's existing bottom margin rather than set, so it stacks on
        // whatever margin the layout already gives.
        if (model.icon != null && config.design_bg_enable) {
            val titleLayoutParams = aisTitleText.layoutParams as ViewGroup.MarginLayoutParams
            titleLayoutParams.bottomMargin += ViewUtils.dpToPx(2)
            val subTitleLayoutParams = aisSubtitleText.layoutParams as ViewGroup.MarginLayoutParams
            subTitleLayoutParams.bottomMargin += ViewUtils.dpToPx(2)
        }
    }


}
