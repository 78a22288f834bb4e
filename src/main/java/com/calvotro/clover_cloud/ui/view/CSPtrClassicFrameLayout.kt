/*
 * Sends touch events either to the pull-refresh parent's normal dispatch or to its
 * dispatchHorizontalMove, by the direction of the gesture, but only when needHorizontalMove is
 * set. ACTION_DOWN records the start point and clears the decision. The first move with unequal
 * deltas fixes the direction for the rest of the gesture, and ACTION_UP or ACTION_CANCEL clears it
 * again.
 */
package com.calvotro.clover_cloud.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.PullRefreshFrameLayout
import kotlin.math.abs

class CSPtrClassicFrameLayout(context: Context, attrs: AttributeSet?) : PullRefreshFrameLayout(context, attrs
) {
    /**
     * When false, every event goes straight to the parent's dispatch and none of the tracking
     * below runs.
     */
    var needHorizontalMove = false

    private var downX = 0.0f
    private var downY = 0.0f

    private var isHorizontalMove = false
    /**
     * True once the current gesture's direction is fixed; isHorizontalMove then stays unchanged
     * until the next down, up or cancel.
     */
    private var isDeal = false


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Logger.log("CSPtrClassicFrameLayout") { "dispatchTouchEvent start neeHorizontalMove:${needHorizontalMove} isDeal:${isDeal} mIsHorizontalMove:${isHorizontalMove} ev:${ev}"}
        if (!needHorizontalMove) return super.dispatchTouchEvent(ev)
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                this.downX = ev.x
                this.downY = ev.y
                this.isHorizontalMove = false
                this.isDeal = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (this.isDeal) {
                    if (!this.isHorizontalMove) {
                        return super.dispatchTouchEvent(ev)
                    }
                    return dispatchHorizontalMove(ev)
                }
                // Until a direction is fixed, each move is routed to dispatchHorizontalMove. If
                // deltaX equals deltaY, such as 0 and 0, nothing is decided and the next move is
                // tested again.
                this.isHorizontalMove = true
                val deltaX = abs(ev.x - this.downX)
                val deltaY = abs(ev.y - this.downY)
                // The dominant direction of the first real move decides the gesture.
                if (deltaX != deltaY) {
                    // Example: after a down at (100, 100), a move to (112, 105) gives 12 > 5 and
                    // locks horizontal, while a move to (103, 108) gives 3 < 8 and locks vertical.
                    if (deltaX > 0 && deltaX > deltaY) {
                        this.isHorizontalMove = true
                        this.isDeal = true
                    } else if (deltaY > 0) {
                        this.isHorizontalMove = false
                        this.isDeal = true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                this.isHorizontalMove = false
                this.isDeal = false
            }
            MotionEvent.ACTION_CANCEL -> {
                this.isHorizontalMove = false
                this.isDeal = false
            }
        }
        if (this.isHorizontalMove) {
            return dispatchHorizontalMove(ev)
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }
}
