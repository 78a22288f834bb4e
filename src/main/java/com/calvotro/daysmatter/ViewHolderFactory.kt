package com.calvotro.daysmatter

import android.content.Context
import android.view.View
import com.calvotro.daysmatter.models.recycler_items.AlbumPageCoverEventItem
import com.calvotro.daysmatter.models.recycler_items.AlbumPagePhotoItem

/** Makes the album list's holders by view type (the rows' layout ids): an event's cover or a photo. */
class ViewHolderFactory(context: Context) : RecyclerItems.Factory(context) {
    override fun createViewHolder(itemView: View, viewType: Int): RecyclerItems.ItemViewHolder<*> =
        if (viewType == AlbumPageCoverEventItem.VIEW_TYPE) AlbumPageCoverEventItem.ViewHolder(itemView)
        else AlbumPagePhotoItem.ViewHolder(itemView)
}
