/*
 * Slides an ImageView's image horizontally by post-translating the shared Matrix by the step since
 * the last frame, then applying the matrix as imageMatrix.
 */
package com.calvotro.clover_app.models.presentaion

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class TranslationXUpdateListener(
    private val offsetWidth: Ref.FloatRef, private val lastLeft: Ref.IntRef, private val matrix: Matrix,
    private val resultView: ImageView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val factor = animation.animatedValue as Float
        // The result is truncated to Int; for example, offsetWidth 200 and factor 0.3 give 60, so
        // if lastLeft was 40 the matrix moves 20px.
        val translationX = (offsetWidth.element * factor).toInt()
        // translate only by the change since the previous frame
        val dX = translationX - lastLeft.element
        lastLeft.element = translationX
        matrix.postTranslate(dX.toFloat(), 0f)
        resultView.imageMatrix = matrix
    }

}
