package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer

/** View binding of layout/cs_cloud_page_actions_bundle, the cloud page's actions bundle cell (CLCloudActionsBundleCell). */
class CsCloudPageActionsBundleBinding(
    val root: LinearLayout,
    val aisLeft: CSAisContainer,
    val aisRight: CSAisContainer,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CsCloudPageActionsBundleBinding(
            view as LinearLayout,
            view.findViewById(R.id.ais_left),
            view.findViewById(R.id.ais_right),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_actions_bundle, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
