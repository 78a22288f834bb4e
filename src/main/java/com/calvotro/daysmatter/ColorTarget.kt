package com.calvotro.daysmatter

/**
 * What a picked colour aims at: saturation and lightness ranges (lowest, target, highest) and the
 * weights of saturation, lightness and population in a swatch's score.
 */
class ColorTarget(val saturationRange: FloatArray, val lightnessRange: FloatArray, val weights: FloatArray) {
    companion object {
        private fun target(saturation: FloatArray, lightness: FloatArray) =
            ColorTarget(saturation, lightness, floatArrayOf(0.24f, 0.52f, 0.24f))

        /** Light vibrant, vibrant, dark vibrant, light muted, muted, dark muted. */
        @JvmField val TARGET_A = target(floatArrayOf(0.35f, 1f, 1f), floatArrayOf(0.55f, 0.74f, 1f))
        @JvmField val TARGET_B = target(floatArrayOf(0.35f, 1f, 1f), floatArrayOf(0.3f, 0.5f, 0.7f))
        @JvmField val TARGET_C = target(floatArrayOf(0.35f, 1f, 1f), floatArrayOf(0f, 0.26f, 0.45f))
        @JvmField val TARGET_D = target(floatArrayOf(0f, 0.3f, 0.4f), floatArrayOf(0.55f, 0.74f, 1f))
        @JvmField val TARGET_E = target(floatArrayOf(0f, 0.3f, 0.4f), floatArrayOf(0.3f, 0.5f, 0.7f))
        @JvmField val TARGET_F = target(floatArrayOf(0f, 0.3f, 0.4f), floatArrayOf(0f, 0.26f, 0.45f))
    }
}
