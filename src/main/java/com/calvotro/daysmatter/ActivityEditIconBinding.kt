package com.calvotro.daysmatter

import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.LinearLayoutCompat
import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.daysmatter.ui.views.EventBarView
import com.calvotro.daysmatter.ui.views.ScalableGridView

/** View binding of layout/activity_edit_icon (EditIconActivity finds the views itself). */
class ActivityEditIconBinding(
    val root: LinearLayoutCompat,
    val button: CSDrawableCenterButton,
    val eventBar: EventBarView,
    val iconGrid: ScalableGridView,
    val viewContainer: FrameLayout,
    val viewScroll: ScrollView,
)
