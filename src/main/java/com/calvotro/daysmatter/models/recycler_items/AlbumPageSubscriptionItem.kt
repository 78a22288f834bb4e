/*
 * A recycler row that carries no data: the item only names its layout and binding does nothing, so
 * everything the row shows comes from that layout.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems

class AlbumPageSubscriptionItem : RecyclerItems.BaseItem {
    companion object {
        const val VIEW_TYPE = R.layout.item_day_album_page_subscription
    }

    constructor() : super()

    override fun getLayoutId() = VIEW_TYPE

    class ViewHolder : RecyclerItems.ItemViewHolder<AlbumPageSubscriptionItem>{
        constructor(itemView: View) : super(itemView)
        override fun bindTo(itemModel: AlbumPageSubscriptionItem) {

        }
    }
}
