package com.calvotro.daysmatter

import androidx.core.graphics.ColorUtils

/** The colour swatches of an image: a swatch is one colour and how many pixels carry it. */
object ColorQuantizer {
    class Swatch(val rgb: Int, val population: Int) {
        /** Hue, saturation, lightness. */
        val hsl: FloatArray by lazy { FloatArray(3).also { ColorUtils.colorToHSL(rgb, it) } }
    }

    /** Decides whether a colour may stand in the swatches. */
    fun interface Filter {
        fun isAllowed(rgb: Int, hsl: FloatArray): Boolean
    }

    /** Leaves out near-black, near-white and the I line of hues, as colour pickers usually do. */
    @JvmField
    val DEFAULT_FILTER = Filter { _, hsl ->
        hsl[2] > 0.05f && hsl[2] < 0.95f && !(hsl[0] in 10f..37f && hsl[1] <= 0.82f)
    }
}
