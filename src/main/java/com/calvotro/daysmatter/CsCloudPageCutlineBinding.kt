package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** View binding of layout/cs_cloud_page_cutline, the cloud page's cut line cell (CLCloudCutlineCell). */
class CsCloudPageCutlineBinding(
    val root: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CsCloudPageCutlineBinding(
            view as FrameLayout,
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_cutline, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
