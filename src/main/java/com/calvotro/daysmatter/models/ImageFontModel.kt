/*
 * Describes how one font is styled; getLetterSpacing picks spacing for a given key, and hasShadow
 * decides whether the normal or the reverse style draws a shadow.
 */
package com.calvotro.daysmatter.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; the defaults
 * give size 70, line spacing 5 and four zeroed spacing and padding entries.
 */
data class ImageFontModel(
    val id: String = "fontA",
    @SerializedName("system_default") val isSystemDefault: Boolean = false,
    @SerializedName("android_specific") val isAndroidSpecific: Boolean = false,
    val alphable: Boolean = true,
    val tintable: Boolean = true,
    @SerializedName("base_font_size") val baseFontSize: Int = 70,
    @SerializedName("letter_spacing") val letterSpacing: List<Int> = listOf(
        0, 0, 0, 0
    ),
    @SerializedName("line_spacing") val lineSpacing: Int = 5,
    val padding: List<Int> = listOf(0, 0, 0, 0),
    val alpha: Double? = null,
    @SerializedName("shadow_color") val shadowColor: String? = null,
    @SerializedName("shadow_offset") val shadowOffset: List<Int>? = null,
    @SerializedName("shadow_opacity") val shadowOpacity: Double? = null,
    @SerializedName("shadow_raduis") val shadowRaduis: Int? = null,
    val specs: Map<String, Spec>? = null,
    val reverse: Reverse? = null,
) {
    companion object {
        const val X = 0
        const val Y = 1
        const val TOP = 0
        const val LEFT = 1
        const val BOTTOM = 2
        const val RIGHT = 3
    }

    /**
     * Uses the spacing from specs for key, but falls back to the font-wide list whenever that
     * lookup yields null, such as when specs is null or has no entry for key.
     */
    fun getLetterSpacing(key: String): List<Int> {
        return specs?.get(key)?.letterSpacing ?: letterSpacing
    }

    /**
     * Only the colour decides: an offset, opacity or radius set without a colour still counts as
     * no shadow, and a null reverse gives false.
     */
    fun hasShadow(isReverse: Boolean): Boolean {
        return if (isReverse) {
            reverse?.shadowColor != null
        } else {
            shadowColor != null
        }
    }

}
