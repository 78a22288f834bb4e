package com.calvotro.daysmatter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.calvotro.daysmatter.utils.custom_bg_text.CustomBgTextView

/** View binding of layout/event_bar_view (EventBarView finds the views itself). */
class EventBarViewBinding(
    val rootView: FrameLayout,
    val cardContainer: FrameLayout,
    val daysText: TextView,
    val unitText: AppCompatTextView,
    val titleText: CustomBgTextView,
    val iconImage: ImageView,
    val archivedText: TextView,
)
