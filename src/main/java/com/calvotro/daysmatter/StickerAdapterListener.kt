package com.calvotro.daysmatter

import android.content.Context
import android.view.View
import com.calvotro.daysmatter.models.recycler_items.DefaultMatterHeader
import com.calvotro.daysmatter.models.recycler_items.StickerItem
import com.calvotro.daysmatter.models.recycler_items.StickerManageItem

/** The sticker lists' and the default events' rows: a view type (its layout) gives the row's holder. */
class StickerAdapterListener(context: Context) : RecyclerItems.Factory(context) {
    override fun createViewHolder(itemView: View, viewType: Int): RecyclerItems.ItemViewHolder<*> = when (viewType) {
        StickerItem.VIEW_TYPE -> StickerItem.ViewHolder(itemView)
        StickerManageItem.VIEW_TYPE -> StickerManageItem.ViewHolder(itemView)
        DefaultMatterHeader.VIEW_TYPE -> DefaultMatterHeader.ViewHolder(itemView)
        else -> throw IllegalArgumentException("No sticker row of view type $viewType")
    }
}
