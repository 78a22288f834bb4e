/*
 * Holds the expired-storage cell's views and builds them from a layout: inflate creates the view
 * tree and bind finds its children by id.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer

/** View binding of layout/cs_cloud_page_storage_expired, the cloud page's storage expired cell (CLCloudStorageExpiredInfoCell). */
class ExpiredInfoBinding(
    val root: LinearLayout,
    val container: LinearLayout,
    val title: TextView,
    val viewAis: CSAisContainer,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ExpiredInfoBinding(
            view as LinearLayout,
            view.findViewById(R.id.cs_container),
            view.findViewById(R.id.cs_title),
            view.findViewById(R.id.view_ais),
        )

        /**
         * Always inflates without attaching, then adds the view to parent itself when
         * attachToParent is true; with attachToParent true but a null parent, the view is left
         * unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_storage_expired, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
