/*
 * A plain-text button item. It changes no background and only colours the title and subtitle,
 * using the design's "clear" mode where the filled button uses "fill".
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.clover_cloud.cloudpage.models.CSActionItemModel
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.daysmatter.ActionItemBaseBinding

class CLCloudClearButtonActionItemBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CLBaseActionItemView(context, attrs, defStyleAttr) {
    override fun customItem(config: CSBaseActionItemConfig, itemView: View, model: CSActionItemModel, resourceProvider: CSCloudPageResourceProvider) {
        val vb = ActionItemBaseBinding.bind(itemView)
        // The keys "text" and "subtext" pick separate colours for the two lines within that mode.
        vb.aisTextTitle.setAisTextColorByDesign(resourceProvider,model.design,"text","clear")
        vb.aisTextSubTitle.setAisTextColorByDesign(resourceProvider,model.design,"subtext","clear")
    }
}
