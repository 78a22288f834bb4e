/*
 * Slides an ImageView's image vertically by post-translating the shared Matrix by the step since
 * the last frame, then applying the matrix as imageMatrix.
 */
package com.calvotro.clover_app.models.presentaion

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class TranslationYUpdateListener(
    private val offsetHeight: Ref.FloatRef, private val lastTop: Ref.IntRef, private val matrix: Matrix,
    private val resultView: ImageView
    ) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val factor = animation.animatedValue as Float
        // The result is truncated to Int; for example, offsetHeight 150 and factor 0.5 give 75, so
        // if lastTop was 50 the matrix moves 25px.
        val translationY = (offsetHeight.element * factor).toInt()
        // translate only by the change since the previous frame
        val dY = translationY - lastTop.element
        lastTop.element = translationY
        matrix.postTranslate(0f, (dY).toFloat())
        resultView.imageMatrix = matrix
    }

}
