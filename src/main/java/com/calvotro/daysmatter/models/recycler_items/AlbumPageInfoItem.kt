/*
 * Hosts a view created elsewhere inside a recycler row: the item holds the view, and binding
 * detaches it from any current parent before adding it full width to the row's frame container,
 * because an Android view can have only one parent.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems

class AlbumPageInfoItem : RecyclerItems.BaseItem {
    companion object {
        const val VIEW_TYPE = R.layout.item_day_album_page_info
    }
    val cloudPageView:View?
    @JvmOverloads
    constructor(cloudPageView: View? = null) : super() {
        this.cloudPageView = cloudPageView
    }

    override fun getLayoutId() = VIEW_TYPE

    class ViewHolder : RecyclerItems.ItemViewHolder<AlbumPageInfoItem>{
        constructor(itemView: View) : super(itemView)
        override fun bindTo(itemModel: AlbumPageInfoItem) {
            val container = getView(R.id.layout_day_album_page_cloud_page) as FrameLayout
            // Emptied on every bind, so a recycled row drops the view it held before, even when
            // this item carries none.
            container.removeAllViews()
            itemModel.cloudPageView?.let { cloudPageView ->
                (cloudPageView.parent as? ViewGroup)?.removeView(cloudPageView)
                container.addView(cloudPageView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
        }
    }
}
