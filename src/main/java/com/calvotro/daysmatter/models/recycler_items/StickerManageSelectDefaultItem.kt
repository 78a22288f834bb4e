/*
 * Models a row for choosing the default sticker. The check mark shows when token equals the id
 * from DarkModeChecker.getDefaultStickerId, which is read again at each bind. A click marks this
 * row at once and passes the token, possibly null, to onSelect.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import android.widget.ImageView
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.DarkModeChecker
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems.BaseItem
import com.calvotro.daysmatter.RecyclerItems.ItemViewHolder
import com.calvotro.daysmatter.setClickAction

class StickerManageSelectDefaultItem(
    val token: String?,
    val previewImageUrl: String,
    val onSelect: (String?) -> Unit
) : BaseItem() {


    override fun getLayoutId() = VIEW_TYPE

    class ViewHolder(itemView: View) : ItemViewHolder<StickerManageSelectDefaultItem>(itemView) {

        override fun bindTo(itemModel: StickerManageSelectDefaultItem) {
            val defToken = DarkModeChecker.getDefaultStickerId(itemView.context)
            // A null token equals a null default id, so a row without a token is marked when no
            // default id is returned.
            if (itemModel.token == defToken) {
                setVisible(com.calvotro.clover_common.R.id.checked, true)
            } else {
                setVisible(com.calvotro.clover_common.R.id.checked, false)
            }
            CamPresenter.loadImage(getView<ImageView>(R.id.sticker_preview), itemModel.previewImageUrl)

            itemView.setClickAction {
                // Only this row's mark changes here; another marked row keeps its mark until it is
                // bound again.
                setVisible(com.calvotro.clover_common.R.id.checked, true)
                itemModel.onSelect.invoke(itemModel.token)
            }
        }

    }

    companion object {
        const val VIEW_TYPE = R.layout.item_sticker_manage_select_default

    }
}
