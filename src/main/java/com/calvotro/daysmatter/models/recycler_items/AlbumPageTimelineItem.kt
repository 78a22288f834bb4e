/*
 * A timeline row that binds a time title and a subtitle straight into two text views, while the
 * stable id is not displayed and lets the diff callback match rows across list updates.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems

class AlbumPageTimelineItem : RecyclerItems.BaseItem {
    companion object {
        const val VIEW_TYPE = R.layout.item_day_album_page_timeline
    }
    val stableId:String
    /**
     * Typed as CharSequence so styled text can reach the view. The diff callback does not compare
     * this field, so a change to it alone does not rebind the row.
     */
    val titleTime:CharSequence
    val subTitle:String
    constructor(stableId:String, titleTime:CharSequence, subTitle:String) : super() {
        this.stableId = stableId
        this.titleTime = titleTime
        this.subTitle = subTitle
    }

    override fun getLayoutId() = VIEW_TYPE

    class ViewHolder : RecyclerItems.ItemViewHolder<AlbumPageTimelineItem>{
        constructor(itemView: View) : super(itemView)
        override fun bindTo(itemModel: AlbumPageTimelineItem) {
            setText(R.id.view_day_photo_card_text, itemModel.titleTime)
            setText(R.id.tv_day_album_timeline_subtitle, itemModel.subTitle)
        }
    }
}
