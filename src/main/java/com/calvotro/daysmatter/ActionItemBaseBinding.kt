package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** View binding of layout/cs_action_item_base, the cloud page's action item (CLBaseActionItemView and its button items). */
class ActionItemBaseBinding(
    val root: LinearLayout,
    val icon: ImageView,
    val title: TextView,
    val subtitle: TextView,
) {
    /** The title and subtitle under the names the button items use. */
    val aisTextTitle: TextView get() = title
    val aisTextSubTitle: TextView get() = subtitle
    val titleText: TextView get() = title
    val subtitleText: TextView get() = subtitle
    companion object {
        @JvmStatic
        fun bind(view: View) = ActionItemBaseBinding(
            view as LinearLayout,
            view.findViewById(R.id.cs_icon),
            view.findViewById(R.id.cs_title),
            view.findViewById(R.id.cs_subtitle),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_action_item_base, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
