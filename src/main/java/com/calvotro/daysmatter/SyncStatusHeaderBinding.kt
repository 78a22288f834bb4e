/*
 * Binds the cloud page's sync status header: bind casts the given view to its LinearLayout root
 * and finds the icons and labels by id, and inflate builds the header before binding it.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** View binding of layout/dm_sync_status_header, the cloud page's sync status header (DMSyncStatusHeaderCell). */
class SyncStatusHeaderBinding(
    val root: LinearLayout,
    val idleIcon: ImageView,
    val syncingIcon: ImageView,
    val syncingLabel: TextView,
    val textHow: TextView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = SyncStatusHeaderBinding(
            view as LinearLayout,
            view.findViewById(R.id.idle_icon),
            view.findViewById(R.id.syncing_icon),
            view.findViewById(R.id.syncing_label),
            view.findViewById(R.id.text_how),
        )

        /**
         * The layout is always inflated unattached and then added by hand when asked, so
         * attachToParent with a null parent leaves the view unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.dm_sync_status_header, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
