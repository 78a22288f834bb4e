package com.calvotro.clover_app.models

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.calvotro.clover_app.R
import com.calvotro.daysmatter.ItemAdapter

/**
 * One page of a user guide: the layout the page shows, or an image (a drawable id) or a ready
 * view, both shown in cs_guide_page. The guide screen gives every page the same background
 * (backgroundRes) before the pages reach the adapter.
 */
class CSUserGuideItem(val layoutRes: Int) : ItemAdapter.ListItem() {
    var backgroundRes: Int = 0

    var view: View? = null

    constructor(view: View) : this(0) {
        this.view = view
    }

    // ListItem's constructor asks for the layout before layoutRes is set, so the view type
    // (which the factory inflates) is the page's layout itself.
    override fun getLayoutId(): Int = layoutRes

    override fun getItemViewType(): Int = layoutRes

    class CSUserGuideRVFactory(val context: Context) : ItemAdapter.ViewHolderFactory(context) {
        override fun getLayoutIdByType(layoutId: Int): Int =
            if (isLayout(context.resources, layoutId)) layoutId else R.layout.cs_guide_page

        override fun createViewHolder(itemView: View, layoutType: Int): ItemAdapter.ItemViewHolder<*> =
            CSUserGuideViewHolder(itemView)
    }

    class CSUserGuideViewHolder(itemView: View) : ItemAdapter.ItemViewHolder<CSUserGuideItem>(itemView) {
        override fun bindTo(item: CSUserGuideItem) {
            itemView.setBackgroundResource(item.backgroundRes)
            if (isLayout(itemView.resources, item.layoutRes)) return
            val page = itemView as FrameLayout
            val content = item.view ?: ImageView(page.context).apply { setImageResource(item.layoutRes) }
            page.removeAllViews()
            (content.parent as? ViewGroup)?.removeView(content)
            page.addView(content)
        }
    }

    companion object {
        fun isLayout(resources: Resources, res: Int) = res != 0 && resources.getResourceTypeName(res) == "layout"
    }
}
