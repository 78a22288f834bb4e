/*
 * Models one selectable sticker row in a RecyclerView. The view holder shows a check mark when
 * isSelected is true, loads the preview through CamPresenter and passes the token to onSelect on
 * click. isSelected is read-only, so a changed choice needs new items, which DiffCallBack compares
 * against the old list.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems.BaseItem
import com.calvotro.daysmatter.RecyclerItems.ItemViewHolder
import com.calvotro.daysmatter.setClickAction

class StickerItem(
    val token: String,
    val previewImageUrl: String,
    val isSelected: Boolean = false,
    val onSelect: (String) -> Unit
) : BaseItem() {


    override fun getLayoutId() = VIEW_TYPE

    /**
     * The stable id is the token's String hash widened to Long, so a token keeps its id across
     * lists; for example token "a" hashes to 97 and gives 97L.
     */
    override fun getItemStableId(): Long {
        return token.hashCode().toLong()
    }

    class ViewHolder(itemView: View) : ItemViewHolder<StickerItem>(itemView) {

        override fun bindTo(itemModel: StickerItem) {
            if (itemModel.isSelected) {
                setVisible(com.calvotro.clover_common.R.id.checked, true)
            } else {
                setVisible(com.calvotro.clover_common.R.id.checked, false)
            }
            CamPresenter.loadImage(getView<ImageView>(R.id.sticker_preview), itemModel.previewImageUrl)

            itemView.setClickAction {
                itemModel.onSelect.invoke(itemModel.token)
            }
        }

    }

    /**
     * A null list counts as empty. Items match by token alone; contents also need equal
     * isSelected, so a row whose selection flips is rebound while its identity stays.
     */
    class DiffCallBack(private val mOldDatas: List<StickerItem>?, private val mNewDatas: List<StickerItem>?) : DiffUtil.Callback() {

        override fun getOldListSize() = mOldDatas?.size ?: 0

        override fun getNewListSize() = mNewDatas?.size ?: 0

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return mOldDatas?.get(oldItemPosition)?.token == mNewDatas?.get(newItemPosition)?.token
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return mOldDatas?.get(oldItemPosition)?.token == mNewDatas?.get(newItemPosition)?.token
                    && mOldDatas?.get(oldItemPosition)?.isSelected == mNewDatas?.get(newItemPosition)?.isSelected
        }

    }

    companion object {
        const val VIEW_TYPE = R.layout.item_select_sticker
    }
}
