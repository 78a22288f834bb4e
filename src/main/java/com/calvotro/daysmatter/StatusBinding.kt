/*
 * Holds typed references to the storage status cell's root and four child views, found by id;
 * inflate builds the view and then hands it to bind, so both ways of making the binding look up
 * the views the same way.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer

/** View binding of layout/cs_cloud_page_storage_status, the cloud page's storage status cell (CLCloudStorageStatusCell). */
class StatusBinding(
    val root: LinearLayout,
    val aisLeft: CSAisContainer,
    val title: TextView,
    val aisRight: CSAisContainer,
    val arrow: ImageView,
) {
    companion object {
        /**
         * The view must itself be a LinearLayout, or the cast throws; a child id missing from the
         * layout fails here as a null passed into a non-null field, rather than later.
         */
        @JvmStatic
        fun bind(view: View) = StatusBinding(
            view as LinearLayout,
            view.findViewById(R.id.ais_left),
            view.findViewById(R.id.cs_title),
            view.findViewById(R.id.ais_right),
            view.findViewById(R.id.cs_arrow),
        )

        /**
         * Inflation never attaches, so parent only supplies layout params; with attachToParent
         * true the view is then added to parent, and with a null parent nothing is added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_storage_status, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
