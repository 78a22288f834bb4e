package com.calvotro.daysmatter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.ui.views.DMCPhotoView

/** The views of the photo editor (layout activity_cam_photo_editor). */
class CamPhotoEditorBinding(
    val root: LinearLayout,
    val bottomFrame: FrameLayout,
    val actionButton: ImageView,
    val noOpButton: ImageView,
    val blurButton: ImageView,
    val noiseButton: ImageView,
    val selectButton: TextView,
    val contrastButton: TextView,
    val resetButton: TextView,
    val themeButton: TextView,
    val photoView: DMCPhotoView,
    val brightnessBar: AppCompatSeekBar,
    val contrastBar: AppCompatSeekBar,
    val saturationBar: AppCompatSeekBar,
    val sharpnessBar: AppCompatSeekBar,
    val itemTab: TextView,
    val tintTab: TextView,
    val button: TextView,
    val photoTab: TextView,
    val sliderPanel: LinearLayout,
    val optionPanel: LinearLayout,
    val recyclerView: RecyclerView,
    val toolPanel: LinearLayout,
)
