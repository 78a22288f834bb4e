package com.calvotro.daysmatter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout/cam_bubble (the hint bubble of the album screen). */
class CamBubbleBinding(
    val root: ConstraintLayout,
    val bubbleIcon: ImageView,
    val bubbleTitle: TextView,
    val bubbleSubtitle: TextView,
)
