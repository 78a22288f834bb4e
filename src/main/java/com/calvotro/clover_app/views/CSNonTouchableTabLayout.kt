/*
 * Makes a TabLayout that ignores taps while disabled: onInterceptTouchEvent takes every touch
 * whenever it is disabled, and setEnabled passes the new state to each tab view inside the first
 * child.
 */
package com.calvotro.clover_app.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

class CSNonTouchableTabLayout : TabLayout {
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Taking the event keeps the tabs from ever seeing it.
        return !isEnabled
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val firstChild: View = getChildAt(0)
        if (firstChild is ViewGroup) {
            for (i in 0 until firstChild.childCount) {
                firstChild.getChildAt(i).isEnabled = enabled
            }
        }
    }
}
