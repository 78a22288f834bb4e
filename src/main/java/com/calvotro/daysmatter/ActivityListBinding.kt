/*
 * Inflates the category list screen and keeps its root and ListView.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ListView

/** View binding of layout/activity_list (ListWidgetConfigureActivity's category list). */
class ActivityListBinding(val root: LinearLayout, val listView: ListView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityListBinding {
            // Inflated without a parent, so the root's layout_ attributes stay unused until the
            // view is attached.
            val root = inflater.inflate(R.layout.activity_list, null) as LinearLayout
            return ActivityListBinding(root, root.findViewById(R.id.listView))
        }
    }
}
