/*
 * Inflates the list screen's layout and keeps its root and ListView.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ListView

/** View binding of layout/activity_app_specific (the single-event configure screens' event list). */
class ActivityAppSpecificBinding(val root: LinearLayout, val listView: ListView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAppSpecificBinding {
            // With no parent, the root's layout_ attributes are not applied until it is added to
            // one.
            val root = inflater.inflate(R.layout.activity_app_specific, null) as LinearLayout
            // A missing listView id fails the non-null constructor parameter.
            return ActivityAppSpecificBinding(root, root.findViewById(R.id.listView))
        }
    }
}
