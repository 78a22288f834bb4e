/*
 * Wraps the cloud page's actions cell layout: inflate builds the view and hands it to bind, which
 * keeps its root and its view_ais container.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer

/** View binding of layout/cs_cloud_page_actions, the cloud page's actions cell (CLCloudActionsCell). */
class CsCloudPageActionsBinding(
    val root: FrameLayout,
    val viewAis: CSAisContainer,
) {
    companion object {
        /**
         * The view must be the layout's FrameLayout root, or the cast throws.
         */
        @JvmStatic
        fun bind(view: View) = CsCloudPageActionsBinding(
            view as FrameLayout,
            view.findViewById(R.id.view_ais),
        )

        /**
         * Inflating unattached returns the layout's root itself; it is then added by hand, and a
         * null parent leaves it unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_actions, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
