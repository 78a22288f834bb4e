package com.calvotro.clover_cloud.cloudpage.models

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import com.google.gson.annotations.SerializedName

/**
 * Android 渐变层实现
 */
object CSGradientLayer {
    
    /**
     * 渐变配置数据类
     */
    data class CSOverlay(
        val colors: List<String>,           // 颜色字符串列表
        val locations: List<Double>,        // 颜色位置
        @SerializedName("start_point") val startPoint: List<Double>,  // 起始点
        @SerializedName("end_point") val endPoint: List<Double>        // 结束点
    )
    
    /**
     * 创建线性渐变 Shader
     * @param overlay 渐变配置
     * @param width 图片宽度
     * @param height 图片高度
     * @return LinearGradient Shader
     */
    private fun createLinearGradient(
        overlay: CSOverlay,
        width: Int,
        height: Int
    ): LinearGradient {
        /**
         * Points are fractions of the target size: startPoint [0.5, 0.0] on a 200x100 bitmap gives
         * (100, 0). Each list needs at least two entries.
         */
        val startX = overlay.startPoint.getX() * width
        val startY = overlay.startPoint.getY() * height
        val endX = overlay.endPoint.getX() * width
        val endY = overlay.endPoint.getY() * height
        
        /**
         * Only colors[0] and colors[1] are used; CLAMP repeats the edge colors past the gradient
         * line.
         */
        return LinearGradient(
            startX, startY,
            endX, endY,
            overlay.colors.getStartColor(),
            overlay.colors.getEndColor(),
            Shader.TileMode.CLAMP
        )
    }
    
    /**
     * 创建渐变位图
     * @param bitmap 原始图片
     * @param width 目标宽度
     * @param height 目标高度
     * @param overlay 渐变配置
     * @param imageCornerRadius 图片圆角半径（上方两个角）
     * @param bottomCornerRadius 底部圆角半径（下方两个角）
     * @return 带渐变的位图
     */
    fun createGradientBitmap(
        bitmap: Bitmap,
        width: Int,
        height: Int,
        overlay: CSOverlay,
        imageCornerRadius: Float,
        bottomCornerRadius: Float
    ): Bitmap {
        val shader = createLinearGradient(overlay, width, height)
        
        // ARGB_8888 keeps the alpha channel that the DST_IN mask writes; width and height must be
        // positive.
        val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        
        // 绘制圆角路径
        val path = android.graphics.Path()
        val radii = floatArrayOf(
            imageCornerRadius, imageCornerRadius,  // 左上
            imageCornerRadius, imageCornerRadius,  // 右上
            bottomCornerRadius, bottomCornerRadius, // 右下
            bottomCornerRadius, bottomCornerRadius  // 左下
        )
        path.addRoundRect(
            android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat()),
            radii,
            android.graphics.Path.Direction.CW
        )
        // Clip before drawing so both the image and the mask keep the rounded corners.
        canvas.clipPath(path)

        // 绘制原图
        val srcRect = Rect(0, 0, bitmap.width, bitmap.height)
        // Scales to the target width and keeps the aspect ratio, e.g. a 100x50 source at width 300
        // becomes 300x150. Anything taller than height is clipped.
        val dstRect = RectF(
            0f, 0f,
            width.toFloat(),
            bitmap.height * (width.toFloat() / bitmap.width)
        )
        canvas.drawBitmap(bitmap, srcRect, dstRect, null)
        
        // 应用渐变蒙版
        val paint = Paint().apply {
            this.shader = shader
            // DST_IN keeps existing pixels scaled by the gradient's alpha, so the gradient colors
            // set transparency, not tint.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
        // Must follow drawBitmap: the mask only affects pixels already drawn.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        
        return resultBitmap
    }
    
    /**
     * 创建渐变 BitmapDrawable
     * @param resources Resources 对象
     * @param bitmap 原始图片
     * @param width 目标宽度
     * @param height 目标高度
     * @param overlay 渐变配置
     * @param imageCornerRadius 图片圆角半径
     * @param bottomCornerRadius 底部圆角半径
     * @return BitmapDrawable
     */
    fun createGradientBitmapDrawable(
        resources: Resources,
        bitmap: Bitmap,
        width: Int,
        height: Int,
        overlay: CSOverlay,
        imageCornerRadius: Float,
        bottomCornerRadius: Float
    ): BitmapDrawable {
        val gradientBitmap = createGradientBitmap(
            bitmap, width, height, overlay, imageCornerRadius, bottomCornerRadius
        )
        return BitmapDrawable(resources, gradientBitmap)
    }
}
