package com.calvotro.daysmatter

import android.content.Context
import android.view.View
import com.calvotro.daysmatter.models.recycler_items.StickerItem

/** The sticker lists' rows: a view type (its layout) gives the row's holder. */
class StickerAdapterListener(context: Context) : RecyclerItems.Factory(context) {
    override fun createViewHolder(itemView: View, viewType: Int): RecyclerItems.ItemViewHolder<*> = when (viewType) {
        StickerItem.VIEW_TYPE -> StickerItem.ViewHolder(itemView)
        else -> throw IllegalArgumentException("No sticker row of view type $viewType")
    }
}
