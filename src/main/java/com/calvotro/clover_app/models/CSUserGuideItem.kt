package com.calvotro.clover_app.models

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calvotro.clover_app.R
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

        // A page given as an image (the pro guide's pages) shows in a plain image page.
        override fun getLayoutIdByType(layoutId: Int): Int =
            if (mInflater.context.resources.getResourceTypeName(layoutId) == "layout") layoutId
            else R.layout.cs_user_guide_image_page
    }

    class CSUserGuideViewHolder(itemView: View) : ItemAdapter.ItemViewHolder<CSUserGuideItem>(itemView) {
        override fun bindTo(item: CSUserGuideItem) {
            itemView.setBackgroundResource(item.backgroundRes)
            (itemView as? ImageView)?.setImageResource(item.layoutRes)
        }
    }
}
