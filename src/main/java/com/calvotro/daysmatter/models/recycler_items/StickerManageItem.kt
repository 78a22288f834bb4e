/*
 * Models a sticker row with a checkbox in the management list. Binding shows the stored selection,
 * shows the sticker_count view only for the default sticker and loads the preview through
 * CamPresenter. A click flips the state, writes it into the mutable isSelected and reports the
 * token and new state to onSelect.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems.BaseItem
import com.calvotro.daysmatter.RecyclerItems.ItemViewHolder
import com.calvotro.daysmatter.setClickAction

class StickerManageItem(
    val token: String,
    val previewImageUrl: String,
    var isSelected: Boolean,
    val isDefault: Boolean,
    val onSelect: (String, Boolean) -> Unit
) : BaseItem() {


    override fun getLayoutId() = VIEW_TYPE

    /** A row of its own with the same sticker and state (the order screen's adapter list). */
    fun copy() = StickerManageItem(token, previewImageUrl, isSelected, isDefault, onSelect)

    class ViewHolder(itemView: View) : ItemViewHolder<StickerManageItem>(itemView) {

        override fun bindTo(itemModel: StickerManageItem) {
            // The click lambda captures this local copy, so repeated clicks on one binding keep
            // toggling from the last state: false, then true, then false.
            var selected = itemModel.isSelected
            getView<CheckBox>(com.calvotro.clover_common.R.id.checkbox).isChecked = selected
            if (itemModel.isDefault) {
                setVisible(R.id.sticker_count, true)
            } else {
                setVisible(R.id.sticker_count, false)
            }
            CamPresenter.loadImage(getView<ImageView>(R.id.sticker_preview), itemModel.previewImageUrl)

            // Each click toggles the selection and reports the new state
            itemView.setClickAction {
                selected = !selected
                getView<CheckBox>(com.calvotro.clover_common.R.id.checkbox).isChecked = selected
                // Written back so that binding this item again, for example after scrolling, shows
                // the clicked state and not the original one.
                itemModel.isSelected = selected
                itemModel.onSelect.invoke(itemModel.token, selected)
            }
        }

    }

    companion object {
        const val VIEW_TYPE = R.layout.item_sticker_manage
    }
}
