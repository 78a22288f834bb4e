/*
 * Gives the inbox cell typed access to its views: bind casts the root to LinearLayout and finds
 * each child by id, and inflate builds the layout, then binds it.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer
import com.google.android.material.imageview.ShapeableImageView

/** View binding of layout/cs_cloud_page_inbox, the cloud page's inbox cell (CLCloudInboxCell). */
class InboxBinding(
    val root: LinearLayout,
    val avatar: ShapeableImageView,
    val nickname: TextView,
    val username: TextView,
    val aisTopRight: CSAisContainer,
    val separator: View,
    val title: TextView,
    val content: TextView,
) {
    companion object {
        /**
         * Of all the views, only the root has its class checked here; a root of any other class
         * throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = InboxBinding(
            view as LinearLayout,
            view.findViewById(R.id.cs_avatar),
            view.findViewById(R.id.cs_nickname),
            view.findViewById(R.id.cs_username),
            view.findViewById(R.id.ais_top_right),
            view.findViewById(R.id.cs_separator),
            view.findViewById(R.id.cs_title),
            view.findViewById(R.id.cs_content),
        )

        /**
         * The layout is inflated detached, so parent only supplies its layout params; the view is
         * added afterwards only when attachToParent is true and parent is non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_inbox, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
