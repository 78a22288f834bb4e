package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer

/** View binding of layout/cs_cloud_page_debug_ais, the cloud page's debug action items cell (CLCloudPageDebugActionItemCell). */
class CsCloudPageDebugAisBinding(
    val root: LinearLayout,
    val titleView: TextView,
    val subtitleView: TextView,
    val viewAis: CSAisContainer,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CsCloudPageDebugAisBinding(
            view as LinearLayout,
            view.findViewById(R.id.title_view),
            view.findViewById(R.id.subtitle_view),
            view.findViewById(R.id.view_ais),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_debug_ais, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
