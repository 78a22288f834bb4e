package com.calvotro.daysmatter

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.ui.views.DrawableCenterButton
import com.google.android.material.tabs.TabLayout

/** View binding of layout/activity_cam_event (the event's album screen, CamEventActivity). */
class ActivityCamEventBinding(
    val root: LinearLayout,
    val shareButton: DrawableCenterButton,
    val bottomBar: LinearLayout,
    val addButton: DrawableCenterButton,
    val pager: ViewPager2,
    val tabLayout: TabLayout,
    val daysUnit: TextView,
    val daysNumber: AppCompatTextView,
    val dueDate: TextView,
    val dateInfo: TextView,
    val contentLayout: CSMaxWidthLinearLayout,
    val cardLayout: ConstraintLayout,
    val overlayLayout: FrameLayout,
)
