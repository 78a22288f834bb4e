package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** View binding of layout/cs_cloud_page_web, the cloud page's web cell (CLCloudWebCell). */
class CsCloudPageWebBinding(
    val root: FrameLayout,
    val container: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CsCloudPageWebBinding(
            view as FrameLayout,
            view.findViewById(R.id.cs_container),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_web, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
