/*
 * Holds the storage info cell's icon, two texts and progress bar: bind finds them by id under a
 * root cast to LinearLayout, and inflate creates the layout first.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator

/** View binding of layout/cs_cloud_page_storage_info, the cloud page's storage info cell (CLCloudStorageInfoCell). */
class InfoBinding(
    val root: LinearLayout,
    val icon: ImageView,
    val title: TextView,
    val subtitle: TextView,
    val progress: LinearProgressIndicator,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = InfoBinding(
            view as LinearLayout,
            view.findViewById(R.id.cs_icon),
            view.findViewById(R.id.cs_title),
            view.findViewById(R.id.cs_subtitle),
            view.findViewById(R.id.cs_progress),
        )

        /**
         * inflate passes false to the inflater and adds the view itself, so a true attachToParent
         * with a null parent attaches nothing.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_storage_info, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
