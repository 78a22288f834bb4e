package com.calvotro.daysmatter

import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.ui.views.VideoDayWheelPicker

/** The day wheel's scroll: the centred row becomes the value, and a finished scroll snaps to it. */
class ScrollSnapListener(val picker: VideoDayWheelPicker) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = picker.updateValueFromCenter()

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) picker.snapToCenter()
    }
}
