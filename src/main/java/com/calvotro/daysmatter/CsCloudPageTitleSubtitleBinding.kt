package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** View binding of layout/cs_cloud_page_title_subtitle, the cloud page's title and subtitle cell (CLCloudPageTitleSubtitleCell). */
class CsCloudPageTitleSubtitleBinding(
    val root: LinearLayout,
    val icon: ImageView,
    val title: TextView,
    val subtitle: TextView,
    val arrow: ImageView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CsCloudPageTitleSubtitleBinding(
            view as LinearLayout,
            view.findViewById(R.id.cs_icon),
            view.findViewById(R.id.cs_title),
            view.findViewById(R.id.cs_subtitle),
            view.findViewById(R.id.cs_arrow),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_title_subtitle, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
