/*
 * Represents the tile for adding a photo to an album; its ViewHolder forwards a click anywhere on
 * the item view to the lambda given at construction.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.ViewUtils

class AlbumPhotoAddItem(val onAddClickListener: () -> Unit) : AlbumPhotoBaseItem() {
    override fun getLayoutId(): Int {
        return VIEW_TYPE
    }

    class ViewHolder(itemView: View) : RecyclerItems.ItemViewHolder<AlbumPhotoAddItem>(itemView) {
        override fun bindTo(itemModel: AlbumPhotoAddItem) {
            ViewUtils.setOnClick(itemView) {
                itemModel.onAddClickListener()
            }
        }
    }

    companion object {
        /**
         * The layout resource id also serves as the view type returned by getLayoutId.
         */
        const val VIEW_TYPE = R.layout.item_add_album_photo
    }
}
