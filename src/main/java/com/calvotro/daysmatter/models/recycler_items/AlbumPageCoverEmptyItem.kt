/*
 * Supplies an empty cover row for the album page. It shows a fixed layout, and its view holder
 * binds nothing because the item carries no data.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import androidx.annotation.LayoutRes
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems

class AlbumPageCoverEmptyItem : RecyclerItems.BaseItem() {

    override fun getLayoutId() = VIEW_TYPE

    class ViewHolder(itemView: View): RecyclerItems.ItemViewHolder<AlbumPageCoverEmptyItem>(itemView) {

        override fun bindTo(itemModel: AlbumPageCoverEmptyItem) {

        }
    }

    companion object {
        @LayoutRes
        const val VIEW_TYPE = R.layout.album_page_cover_empty_item
    }
}
