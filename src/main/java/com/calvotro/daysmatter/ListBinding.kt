/*
 * Wraps the list cell's root as a LinearLayout, with no child views bound; inflate creates the
 * layout and can add it to parent.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/** View binding of layout/cs_cloud_page_list, the cloud page's list cell (CLCloudListCell). */
class ListBinding(
    val root: LinearLayout,
) {
    companion object {
        /**
         * The cast throws ClassCastException if the layout's root is another view class.
         */
        @JvmStatic
        fun bind(view: View) = ListBinding(
            view as LinearLayout,
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_list, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
