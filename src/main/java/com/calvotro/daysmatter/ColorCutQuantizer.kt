package com.calvotro.daysmatter

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * Groups an image's pixels by colour, 5 bits a channel, and keeps the most common groups the
 * filters allow as swatches (their mean colour), most common first.
 */
class ColorCutQuantizer(pixels: IntArray, filters: Array<ColorQuantizer.Filter>?) {
    val swatches: List<ColorQuantizer.Swatch>

    init {
        val counts = HashMap<Int, IntArray>()
        for (pixel in pixels) {
            val key = (Color.red(pixel) shr 3 shl 10) or (Color.green(pixel) shr 3 shl 5) or (Color.blue(pixel) shr 3)
            val sum = counts.getOrPut(key) { IntArray(4) }
            sum[0]++
            sum[1] += Color.red(pixel)
            sum[2] += Color.green(pixel)
            sum[3] += Color.blue(pixel)
        }
        val hsl = FloatArray(3)
        swatches = counts.values.map { ColorQuantizer.Swatch(Color.rgb(it[1] / it[0], it[2] / it[0], it[3] / it[0]), it[0]) }
            .filter { swatch ->
                ColorUtils.colorToHSL(swatch.rgb, hsl)
                filters?.all { it.isAllowed(swatch.rgb, hsl) } ?: true
            }
            .sortedByDescending { it.population }
            .take(MAX_COLORS)
    }

    companion object {
        const val MAX_COLORS = 16
    }
}
