/*
 * Each slider step writes its progress straight into the widget settings of a list or single-event
 * configure screen; progress from any other screen is dropped, and the preview is rebuilt only
 * once the finger lifts.
 */
package com.calvotro.daysmatter

import android.widget.SeekBar
import com.calvotro.daysmatter.ui.activity.ListWidgetConfigureActivity
import com.calvotro.daysmatter.ui.activity.SingleEventWidgetConfigureActivity

/** A configure screen's background opacity slider; the preview is redrawn when the drag ends. */
class SeekBarListener(private val kind: Int, private val activity: BaseConfigureActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress is stored unscaled, so backgroundAlpha takes the slider's own range from 0 to
        // its max.
        when (activity) {
            is ListWidgetConfigureActivity -> activity.widgetInfo.backgroundAlpha = progress
            is SingleEventWidgetConfigureActivity -> activity.widgetInfo.backgroundAlpha = progress
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * The preview is not redrawn on every step; it is redrawn once, with the alpha from the last
     * onProgressChanged.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) = activity.refreshWidgetData()
}
