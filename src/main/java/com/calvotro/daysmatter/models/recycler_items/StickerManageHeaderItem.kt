/*
 * Header row for the sticker management list: its view holder writes stickerCount as plain decimal
 * text into the sticker_count view, so a count of 12 shows "12" and 0 shows "0".
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems.BaseItem
import com.calvotro.daysmatter.RecyclerItems.ItemViewHolder

class StickerManageHeaderItem(
    val stickerCount: Int
) : BaseItem() {


    override fun getLayoutId() = VIEW_TYPE

    class ViewHolder(itemView: View) : ItemViewHolder<StickerManageHeaderItem>(itemView) {

        override fun bindTo(itemModel: StickerManageHeaderItem) {
            setText(R.id.sticker_count, "${itemModel.stickerCount}")
        }

    }

    companion object {
        const val VIEW_TYPE = R.layout.item_sticker_manage_header
    }
}
