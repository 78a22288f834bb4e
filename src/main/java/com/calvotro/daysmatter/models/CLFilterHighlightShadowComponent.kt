/*
 * Holds highlight and shadow levels, defaulting to 1 and 0 through the companion constants.
 */
package com.calvotro.daysmatter.models

data class CLFilterHighlightShadowComponent(
    val highlights: Float = DEFAULT_HIGHLIGHTS,
    val shadows: Float = DEFAULT_SHADOWS
) {
    companion object {
        const val DEFAULT_HIGHLIGHTS = 1.0f
        const val DEFAULT_SHADOWS = 0.0f
    }
}
