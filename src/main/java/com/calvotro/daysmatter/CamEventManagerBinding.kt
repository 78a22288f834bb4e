package com.calvotro.daysmatter

import android.widget.CheckedTextView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout

/** View binding of layout/activity_cam_event_manager (the album's manager, CamEventManagerActivity). */
class CamEventManagerBinding(
    val root: LinearLayout,
    val deleteButton: CSDrawableCenterButton,
    val primaryButton: CSDrawableCenterButton,
    val secondaryButton: CSDrawableCenterButton,
    val selectAllView: CheckedTextView,
    val restoreButton: CSDrawableCenterButton,
    val bottomLayout: LinearLayout,
    val recyclerView: RecyclerView,
    val contentLayout: CSMaxWidthLinearLayout,
)
