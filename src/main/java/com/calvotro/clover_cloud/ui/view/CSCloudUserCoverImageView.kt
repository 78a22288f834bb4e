/*
 * Scales and centres the drawable with its own matrix so that its width fills the padded content
 * area or, once that area is taller than coverBaseHeight, so that it covers both width and height.
 * The matrix is rebuilt whenever the base height, the frame or the drawable changes.
 */
package com.calvotro.clover_cloud.ui.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max

/**
 * 自适应的自动填充ImageView
 */
class CSCloudUserCoverImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    // 基准高度，视图高度超过该值时图片铺满整个视图
    var coverBaseHeight: Int = 0
        set(value) {
            // A negative value is clamped to 0, which turns off the covering mode.
            field = if (value < 0) 0 else value
            updateImageMatrix()
        }

    // 矩阵
    private val imageMatrix = Matrix()

    init {
        // The MATRIX scale type is needed for setImageMatrix to take effect, and cropToPadding
        // clips any overflow to the padded area.
        scaleType = ImageView.ScaleType.MATRIX
        cropToPadding = true
    }


    private fun updateImageMatrix() {
        // The super constructor may call setImageDrawable before this class's fields are initialized.
        @Suppress("SENSELESS_COMPARISON")
        if (imageMatrix == null) return
        val drawable = this.drawable ?: return

        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight

        val scaleX = if (viewWidth > 0 && drawableWidth > 0) viewWidth.toFloat() / drawableWidth else 1F
        val scaleY = if (viewHeight > 0 && drawableHeight > 0) viewHeight.toFloat() / drawableHeight else 1F

        // Example: a 100x50 drawable in a 200x300 content area gives scaleX 2 and scaleY 6; with a
        // base height of 250 it uses 6, otherwise 2.
        val scale = if (coverBaseHeight > 0 && viewHeight > coverBaseHeight) {
            // 高度超过基准高度，取最大的缩放值铺满
            max(scaleX, scaleY)
        } else {
            // 保证宽度铺满
            scaleX
        }

        imageMatrix.reset()
        imageMatrix.setScale(scale, scale)
        // Centres the scaled image, so a negative offset crops equal amounts from both sides.
        imageMatrix.postTranslate(
            (viewWidth - drawableWidth * scale) * 0.5F,
            (viewHeight - drawableHeight * scale) * 0.5F
        )
        super.setImageMatrix(imageMatrix)
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // Both scales depend on width and height, so each new frame triggers a recompute.
        val isDifferent = super.setFrame(l, t, r, b)
        updateImageMatrix()
        return isDifferent
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateImageMatrix()
    }

}
