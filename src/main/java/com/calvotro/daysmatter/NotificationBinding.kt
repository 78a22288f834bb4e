/*
 * Gathers the in-app notification layout's root FrameLayout and its eight child views by id, from
 * an existing root (bind) or a freshly inflated layout (inflate), so callers reach each view as a
 * property.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer

/** View binding of layout/cs_in_app_notification, the cloud page's in-app notification (CSInAppNotificationView). */
class NotificationBinding(
    val root: FrameLayout,
    val contentAnchor: FrameLayout,
    val contentBg: View,
    val iconView: ImageView,
    val titleView: TextView,
    val subtitleView: TextView,
    val aisTipsContainer: CSAisContainer,
    val aisContainer: CSAisContainer,
    val closeButton: ImageView,
) {
    companion object {
        /**
         * The view must be the root FrameLayout or the cast throws; each lookup's view type is
         * inferred from the matching constructor parameter.
         */
        @JvmStatic
        fun bind(view: View) = NotificationBinding(
            view as FrameLayout,
            view.findViewById(R.id.content_anchor),
            view.findViewById(R.id.content_bg),
            view.findViewById(R.id.icon_view),
            view.findViewById(R.id.title_view),
            view.findViewById(R.id.subtitle_view),
            view.findViewById(R.id.ais_tips_container),
            view.findViewById(R.id.ais_container),
            view.findViewById(R.id.close_button),
        )

        /**
         * Inflates with attaching off so the root is returned, then adds it to parent only when
         * attachToParent is true and parent is not null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_in_app_notification, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
