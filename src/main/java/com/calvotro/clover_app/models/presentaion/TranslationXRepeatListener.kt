/*
 * On each repeat, resets the shared Matrix to a uniform scale plus the initial X offset and zeroes
 * lastLeft, so incremental X translation restarts from the beginning.
 */
package com.calvotro.clover_app.models.presentaion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Matrix
import kotlin.jvm.internal.Ref

class TranslationXRepeatListener(
    private val lastLeft: Ref.IntRef, private val matrix: Matrix, private val scale: Float,
    private val initXPos: Ref.FloatRef
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
        super.onAnimationRepeat(animation)
        // Without this reset, the next frame's delta would be computed from the previous cycle's
        // final offset.
        lastLeft.element = 0
        matrix.reset()
        matrix.setScale(scale, scale)
        matrix.postTranslate(initXPos.element, 0f)
    }
}
