package com.calvotro.daysmatter

import android.view.View
import androidx.appcompat.widget.Toolbar

/** View binding of a screen's toolbar block: its root and the Toolbar (R.id.toolbar) in it. */
class IncludeToolbarBinding(val root: View, val toolbar: Toolbar) {
    companion object {
        @JvmStatic
        fun bind(view: View): IncludeToolbarBinding =
            IncludeToolbarBinding(view, view.findViewById(R.id.toolbar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar)))
    }
}
