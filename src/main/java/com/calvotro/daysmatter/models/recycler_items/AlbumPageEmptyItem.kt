/*
 * Draws a placeholder row on the album page whose cover image invokes an add callback.
 * needBackground decides whether the row gets the bar colour and shows bg_view, or has its
 * background cleared.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.ViewUtils

class AlbumPageEmptyItem(
        val needBackground: Boolean,
        val onAddClickListener: () -> Unit
): RecyclerItems.BaseItem() {

    /**
     * Only code inside this class can assign the title.
     */
    var title: String? = null
        private set

    override fun getLayoutId() = VIEW_TYPE

    class ViewHolder(itemView: View): RecyclerItems.ItemViewHolder<AlbumPageEmptyItem>(itemView) {

        override fun bindTo(itemModel: AlbumPageEmptyItem) {
            // The background is set or cleared on every bind because recycled holders keep the
            // previous row's background.
            if (itemModel.needBackground) {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.bar))
                setVisible(R.id.bg_view, true)
            } else {
                itemView.background = null
            }
            // Only the cover image takes the tap; the rest of the row does not invoke the
            // callback.
            ViewUtils.setOnClick(getView<View>(R.id.coverImg)) {
                itemModel.onAddClickListener.invoke()
            }
        }
    }

    companion object {
        @LayoutRes
        const val VIEW_TYPE = R.layout.album_page_empty_item
    }
}
