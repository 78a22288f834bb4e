/*
 * Inflates the calendar detail layout and gathers its list, empty page and two add-event texts
 * into one binding, all found by id.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.TextView

/** View binding of layout/activity_calendar_detail (CalendarDetailActivity): the day's cards, or the empty page. */
class CalendarDetailBinding(
    val root: View,
    val recyclerView: ListView,
    val layoutEmpty: View,
    val textAddEvent: TextView,
    val textNewEvent: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CalendarDetailBinding {
            // With no parent, the root gets no layout params from its XML, so whatever adds it
            // decides its size.
            val root = inflater.inflate(R.layout.activity_calendar_detail, null, false)
            return CalendarDetailBinding(
                root, root.findViewById(R.id.recyclerView), root.findViewById(R.id.layoutEmpty),
                root.findViewById(R.id.textAddEvent), root.findViewById(R.id.textNewEvent)
            )
        }
    }
}
