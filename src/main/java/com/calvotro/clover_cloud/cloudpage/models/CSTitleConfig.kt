/*
 * Title settings: by default, font is a fresh CSFontConfig and text_color is null.
 */
package com.calvotro.clover_cloud.cloudpage.models

data class CSTitleConfig(
    val font: CSFontConfig? = CSFontConfig(), val text_color: String? = null
)
