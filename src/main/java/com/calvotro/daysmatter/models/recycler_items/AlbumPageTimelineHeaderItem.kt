/*
 * A timeline header row with no data: the item only names its layout and binding does nothing, so
 * everything the row shows comes from that layout.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems

class AlbumPageTimelineHeaderItem : RecyclerItems.BaseItem {
    companion object {
        const val VIEW_TYPE = R.layout.item_day_album_page_timeline_header
    }

    constructor() : super()

    override fun getLayoutId() = VIEW_TYPE

    class ViewHolder : RecyclerItems.ItemViewHolder<AlbumPageTimelineHeaderItem>{
        constructor(itemView: View) : super(itemView)
        override fun bindTo(itemModel: AlbumPageTimelineHeaderItem) {

        }
    }
}
