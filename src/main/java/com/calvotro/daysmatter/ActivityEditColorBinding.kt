package com.calvotro.daysmatter

import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.daysmatter.ui.views.ColorPickerView
import com.calvotro.daysmatter.ui.views.EventBarView
import com.calvotro.daysmatter.ui.views.EventCardView
import com.calvotro.daysmatter.ui.views.HighlightColorPickerView

/** View binding of layout/activity_edit_color (EditColorActivity finds the views itself). */
class ActivityEditColorBinding(
    val root: LinearLayoutCompat,
    val saveButton: CSDrawableCenterButton,
    val eventCard: EventCardView,
    val eventBar: EventBarView,
    val container: RelativeLayout,
    val recycler: RecyclerView,
    val switchView: SwitchCompat,
    val frameLayout: FrameLayout,
    val highlightPicker: HighlightColorPickerView,
    val colorPicker: ColorPickerView,
)
