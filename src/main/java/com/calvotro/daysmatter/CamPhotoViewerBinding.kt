package com.calvotro.daysmatter

import android.widget.FrameLayout
import com.calvotro.daysmatter.ui.views.DMCPhotoView
import com.calvotro.daysmatter.ui.views.DrawableCenterButton

/** View binding of layout/activity_cam_photo_viewer (CamPhotoViewerActivity). */
class CamPhotoViewerBinding(
    val root: FrameLayout,
    val actionButton: DrawableCenterButton,
    val exitButton: DrawableCenterButton,
    val photoView: DMCPhotoView,
)
