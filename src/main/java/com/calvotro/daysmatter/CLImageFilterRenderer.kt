package com.calvotro.daysmatter

import android.graphics.Bitmap
import android.graphics.Color
import com.calvotro.daysmatter.models.CLImageFilterInfo
import kotlin.math.pow

/**
 * Applies the colour parts of a photo filter (CLImageFilterInfo) to a bitmap, pixel by pixel, in
 * the order the filter lists them: exposure, brightness, contrast, saturation, colour balance,
 * then grey. Image-based parts (colour maps, blends, curves, masks) need their asset images and
 * are left to the caller. Returns a new mutable bitmap; the source is left as it is.
 */
object CLImageFilterRenderer {
    fun apply(source: Bitmap, filter: CLImageFilterInfo): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val exposureScale = 2.0.pow(filter.exposure.toDouble()).toFloat()
        val balance = filter.colorBalance
        for (i in pixels.indices) {
            val color = pixels[i]
            var r = Color.red(color) / 255f
            var g = Color.green(color) / 255f
            var b = Color.blue(color) / 255f
            r = adjust(r * exposureScale, filter)
            g = adjust(g * exposureScale, filter)
            b = adjust(b * exposureScale, filter)
            // Saturation mixes each channel with the pixel's luminance (Rec. 709 weights).
            val luminance = 0.2125f * r + 0.7154f * g + 0.0721f * b
            r = luminance + (r - luminance) * filter.saturation
            g = luminance + (g - luminance) * filter.saturation
            b = luminance + (b - luminance) * filter.saturation
            if (balance != null) {
                r += balance.redIncremental
                g += balance.greenIncremental
                b += balance.blueIncremental
            }
            if (filter.grayImage) {
                val grey = 0.2125f * r + 0.7154f * g + 0.0721f * b
                r = grey
                g = grey
                b = grey
            }
            pixels[i] = Color.argb(Color.alpha(color), channel(r), channel(g), channel(b))
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /** Brightness shifts a channel; contrast stretches it about the middle grey. */
    private fun adjust(value: Float, filter: CLImageFilterInfo): Float =
        (value + filter.brightness - 0.5f) * filter.contrast + 0.5f

    private fun channel(value: Float): Int = (value.coerceIn(0f, 1f) * 255f + 0.5f).toInt()
}
