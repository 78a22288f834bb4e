/*
 * Marks an empty state in album management with a bare layout. The row carries no data, so its
 * view holder has nothing to bind.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import androidx.annotation.LayoutRes
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems

class AlbumManageEmptyItem: RecyclerItems.BaseItem() {

    override fun getLayoutId() = VIEW_TYPE

    class ViewHolder(itemView: View): RecyclerItems.ItemViewHolder<AlbumManageEmptyItem>(itemView) {

        /**
         * The layout is static, so binding has nothing to set.
         */
        override fun bindTo(itemModel: AlbumManageEmptyItem) {
        }
    }

    companion object {
        @LayoutRes
        const val VIEW_TYPE = R.layout.album_manage_empty_item
    }
}
