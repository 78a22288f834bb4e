/*
 * Animator update listener that sets resultView's rotation each frame to the target angle scaled
 * by the animated fraction.
 */
package com.calvotro.clover_app.models.presentaion

import android.animation.ValueAnimator
import android.view.View

class RotationUpdateListener(
    private val effect: CSHybridEffect, private val resultView: View,
    private val targetRotationDegrees: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // A non-Float animated value throws ClassCastException; for example, a factor of 0.5 with
        // a target of 90 sets the rotation to 45 degrees.
        val factor = animation.animatedValue as Float
        resultView.rotation = targetRotationDegrees * factor
    }
}
