package com.calvotro.daysmatter

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.clover_app.views.CSMaxWidthFrameLayout
import com.calvotro.daysmatter.ui.views.VideoDayRangePanel

/** View binding of layout/activity_video_export (VideoExportActivity). */
class VideoExportBinding(
    val rootView: FrameLayout, val toolbarLayout: ToolbarBinding, val videoExportOptionList: RecyclerView,
    val backgroundContainer: FrameLayout, val backgroundRemoveButton: ImageButton, val backgroundPickButton: CSDrawableCenterButton,
    val backgroundImageView: ImageView, val backgroundSourceLabel: TextView, val settingsPanel: LinearLayout,
    val dayRangePanel: VideoDayRangePanel, val effectButton: FrameLayout, val effectIcon: ImageView,
    val coverContainer: FrameLayout, val coverRemoveButton: ImageButton, val coverPickButton: CSDrawableCenterButton,
    val coverImageView: ImageView, val speedRow: ConstraintLayout, val rangeHeader: LinearLayout, val rangeRow: LinearLayout,
    val endDayButton: TextView, val dayGapButton: TextView, val dateIcon: ImageView, val liveDayButton: TextView,
    val dateButtonRow: LinearLayout, val startDayButton: TextView, val dateRowLabel: TextView, val dateSummaryText: TextView,
    val previewErrorText: TextView, val previewContainer: CSMaxWidthFrameLayout, val previewImage: ImageView,
    val videoExportPreviewPlayer: PlayerView, val videoExportRoot: FrameLayout, val durationText: TextView,
    val loopModeText: TextView, val albumModeButton: CSDrawableCenterButton, val backgroundModeButton: CSDrawableCenterButton,
    val sourceModeBar: FrameLayout, val sourceModeIcon: ImageView, val speedButton: CSDrawableCenterButton,
    val subTemplateAnchor: FrameLayout, val subTemplateIcon: ImageView, val subTemplateBadge: ImageView, val templateList: RecyclerView,
)
