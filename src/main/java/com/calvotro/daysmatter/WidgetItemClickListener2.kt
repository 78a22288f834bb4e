/*
 * A tap stores the row's position and event id in the configure activity and marks that same row
 * as selected in its adapter.
 */
package com.calvotro.daysmatter

import android.view.View
import android.widget.AdapterView
import com.calvotro.daysmatter.ui.activity.SingleEventLegacyConfigureActivity

/** An event tapped in SingleEventLegacyConfigureActivity's list becomes the widget's event. */
class WidgetItemClickListener2(private val activity: SingleEventLegacyConfigureActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        activity.selectedIndex = position
        // The position indexes dateCardList directly, so the adapter must show that list in the
        // same order.
        activity.selectedEventId = activity.dateCardList[position].eventId
        activity.adapter.selectedIndex = position
        activity.adapter.notifyDataSetChanged()
    }
}
