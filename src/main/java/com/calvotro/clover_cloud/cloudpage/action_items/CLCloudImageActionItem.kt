/*
 * Shows an image action item. customItem finds the image view by ID inside the item view. When the
 * model has an icon URL, it makes that view visible and passes the URL to the shared image loader.
 * Items whose parentKey is "ais_flag" also get a fixed 24 by 16 dp image size before loading.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.clover_cloud.cloudpage.models.CSActionItemModel
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.ImageLoaderHolder
import com.calvotro.daysmatter.ViewFinder

class CLCloudImageActionItem(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CLBaseActionItemView(
    context, attrs, defStyle
) {
    private val TAG = CLCloudImageActionItem::class.java.simpleName
    override fun customItem(
        config: CSBaseActionItemConfig,
        itemView: View,
        model: CSActionItemModel,
        resourceProvider: CSCloudPageResourceProvider
    ) {
        val aisImageIconId = R.id.ais_image_icon
        // A missing image view stops the item with a NullPointerException that names the resource,
        // instead of carrying on without an image.
        val aisImageIcon = ViewFinder.findChildViewById<View>(aisImageIconId, itemView) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(aisImageIconId)
            )
        // The item's root view must be a ConstraintLayout
        itemView as ConstraintLayout

        if ((config is CLCloudImageActionItemConfig) && config.border_width > 0) {
        }
        // Without an icon URL nothing here changes, so the image view keeps the visibility it
        // already has.
        if (model.icon_url != null) {
            aisImageIcon.visibility = VISIBLE
            if (parentKey == "ais_flag") {
                val aisImageLayoutParams = aisImageIcon.layoutParams as ViewGroup.MarginLayoutParams
                aisImageLayoutParams.width = ViewUtils.dpToPx(FLAG_ITEM_WIDTH)
                aisImageLayoutParams.height = ViewUtils.dpToPx(FLAG_ITEM_HEIGHT)
            }
            // If no image loader has been set, the ?. call skips loading while the view stays
            // visible.
            ImageLoaderHolder.imageLoader?.loadImage(aisImageIcon, model.icon_url)
        }
    }

    /**
     * FLAG_ITEM_WIDTH and FLAG_ITEM_HEIGHT are dp values passed through ViewUtils.dpToPx before
     * they are used as layout sizes.
     */
    companion object {
        const val FLAG_ITEM_HEIGHT = 16
        const val FLAG_ITEM_WIDTH = 24
        const val KEY_AIS_FLAG_ITEM = "ais_flag"
    }
}
