/*
 * Holds the tip layout's root FrameLayout, its background view and its text. bind works on an
 * already inflated view, and inflate creates one first.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/** View binding of layout/cs_action_item_tip, the cloud page's tip action item (CLCloudTipActionItem). */
class ActionItemTipBinding(
    val root: FrameLayout,
    val backgroundView: View,
    val textView: TextView,
) {
    companion object {
        /**
         * A root that is not a FrameLayout fails the cast, and an absent id fails the
         * constructor's non-null parameters.
         */
        @JvmStatic
        fun bind(view: View) = ActionItemTipBinding(
            view as FrameLayout,
            view.findViewById(R.id.cs_background_view),
            view.findViewById(R.id.cs_text_view),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_action_item_tip, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
