/*
 * Smooth scroller that lines the target item's top up with the list's top edge when scrolling
 * vertically.
 */
package com.calvotro.clover_cloud.cloudpage.utils

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class CSTopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
