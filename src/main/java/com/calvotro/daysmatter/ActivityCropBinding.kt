package com.calvotro.daysmatter

import android.widget.FrameLayout
import android.widget.ProgressBar
import com.calvotro.daysmatter.ui.view.FixedFrameCropView

/** The views of the crop screen (layout activity_crop); overlay is the frame holding the crop view. */
class ActivityCropBinding(val rootView: FrameLayout, val cropView: FixedFrameCropView, val progressBar: ProgressBar) {
    val overlay: FrameLayout get() = rootView.findViewById(R.id.crop_container)
}
