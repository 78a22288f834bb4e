/*
 * Describes one selective color adjustment: a target color type from nine constants, plus cyan,
 * magenta, yellow and black amounts that default to zero.
 */
package com.calvotro.daysmatter.models

import androidx.annotation.IntDef

data class CLFilterSelectiveColorComponent(
    @CLImageSelectiveColorType
    val colorType: Int = TYPE_RED,
    val cyan: Float = 0.0f,
    val magenta: Float = 0.0f,
    val yellow: Float = 0.0f,
    val black: Float = 0.0f
) {

    companion object {
        const val TYPE_RED = 0
        const val TYPE_GREEN = 1
        const val TYPE_BLUE = 2
        const val TYPE_CYAN = 3
        const val TYPE_MAGENTA = 4
        const val TYPE_YELLOW = 5
        const val TYPE_BLACK = 6
        const val TYPE_WHITE = 7
        const val TYPE_GRAY = 8
    }

    /**
     * Lint uses this to flag colorType values outside the nine TYPE constants, but nothing checks
     * them at runtime.
     */
    @IntDef(
        value = [TYPE_RED, TYPE_GREEN, TYPE_BLUE, TYPE_CYAN, TYPE_MAGENTA, TYPE_YELLOW, TYPE_BLACK,
            TYPE_WHITE, TYPE_GRAY]
    )
    /**
     * SOURCE retention keeps the annotation out of compiled classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CLImageSelectiveColorType
}
