/*
 * Gathers the nav bar layout's root and its left container, title and right container by id, from
 * an existing root (bind) or a freshly inflated one (inflate); the alias getters return these same
 * objects.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer

/** View binding of layout/cs_cloud_page_nav, the cloud page's nav bar cell (CLCloudNavCell). */
class NavBarBinding(
    val root: LinearLayout,
    val aisLeft: CSAisContainer,
    val title: TextView,
    val aisRight: CSAisContainer,
) {
    /** The same views under the names DMNavigationBarCell uses. */
    val titleView: TextView get() = title
    val viewAisLeft: CSAisContainer get() = aisLeft
    val viewAisRight: CSAisContainer get() = aisRight
    companion object {
        /**
         * The view must be the layout's root LinearLayout, or the cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = NavBarBinding(
            view as LinearLayout,
            view.findViewById(R.id.ais_left),
            view.findViewById(R.id.cs_title),
            view.findViewById(R.id.ais_right),
        )

        /**
         * Inflates without attaching so the root itself is returned, then adds it to parent only
         * when attachToParent is true and parent is not null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_nav, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
