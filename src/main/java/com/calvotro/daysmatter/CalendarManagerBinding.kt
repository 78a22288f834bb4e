package com.calvotro.daysmatter

import android.view.ViewStub
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.ListView
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout

/** View binding of CalendarManagerActivity's layout (activity_calendar_manager); the activity binds it. */
class CalendarManagerBinding(
    val root: LinearLayout,
    val listView: ListView,
    val emptyStub: ViewStub,
    val selectAll: CheckedTextView,
    val contentLayout: CSMaxWidthLinearLayout
)
