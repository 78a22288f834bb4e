/*
 * Holds the badge layout's root LinearLayout and its title and badge texts. bind casts a given
 * view and finds the children by id, and inflate inflates the layout, then binds.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** View binding of layout/cs_action_item_button_bagde, the cloud page's badge button action item (CLCloudButtonBadgeActionItem). */
class ActionItemBadgeBinding(
    val root: LinearLayout,
    val titleText: TextView,
    val badgeText: TextView,
) {
    companion object {
        /**
         * The cast throws if the root is not a LinearLayout, and a missing id throws through
         * Kotlin's null check on the constructor's parameters.
         */
        @JvmStatic
        fun bind(view: View) = ActionItemBadgeBinding(
            view as LinearLayout,
            view.findViewById(R.id.title_text),
            view.findViewById(R.id.badge_text),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_action_item_button_bagde, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
