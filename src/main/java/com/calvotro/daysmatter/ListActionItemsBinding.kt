/*
 * Binds the action items cell: its FrameLayout root and the CSAisContainer found by id inside it,
 * either from an existing view or from a freshly inflated layout.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer

/** View binding of layout/cs_cloud_list_action_items, the cloud page's action items list cell (CLCloudListActionItemsCell). */
class ListActionItemsBinding(
    val root: FrameLayout,
    val aisContainer: CSAisContainer,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ListActionItemsBinding(
            view as FrameLayout,
            view.findViewById(R.id.ais_container),
        )

        /**
         * Attaching happens after bind's lookup, and only when parent is non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_list_action_items, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
