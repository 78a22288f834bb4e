package com.calvotro.daysmatter

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.ui.views.DMCPhotoView

/** View binding of layout/activity_cam_sticker_edit (a photo's sticker screen, CamStickerEditActivity). */
class ActivityCamStickerEditBinding(
    val root: LinearLayout,
    val container: FrameLayout,
    val actionButton: TextView,
    val optionTextStart: TextView,
    val optionTextEnd: TextView,
    val editText: EditText,
    val line: View,
    val photoView: DMCPhotoView,
    val recyclerView: RecyclerView,
    val modeText: TextView,
    val tabTextStart: TextView,
    val tabTextMiddle: TextView,
    val tabTextEnd: TextView,
    val dateText: TextView,
    val bottomLayout: ConstraintLayout,
)
