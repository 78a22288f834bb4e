package com.calvotro.clover_app.models

import android.content.Context
import android.view.View
import com.calvotro.daysmatter.ItemAdapter

/**
 * One page of a user guide: the layout the page shows. The guide screen gives every page the
 * same background (backgroundRes) before the pages reach the adapter.
 */
class CSUserGuideItem(val layoutRes: Int) : ItemAdapter.ListItem() {
    var backgroundRes: Int = 0

    // ListItem's constructor asks for the layout before layoutRes is set, so the view type
    // (which the factory inflates) is the page's layout itself.
    override fun getLayoutId(): Int = layoutRes

    override fun getItemViewType(): Int = layoutRes

    class CSUserGuideRVFactory(context: Context) : ItemAdapter.ViewHolderFactory(context) {
        override fun createViewHolder(itemView: View, layoutType: Int): ItemAdapter.ItemViewHolder<*> =
            CSUserGuideViewHolder(itemView)
    }

    class CSUserGuideViewHolder(itemView: View) : ItemAdapter.ItemViewHolder<CSUserGuideItem>(itemView) {
        override fun bindTo(item: CSUserGuideItem) {
            itemView.setBackgroundResource(item.backgroundRes)
        }
    }
}
