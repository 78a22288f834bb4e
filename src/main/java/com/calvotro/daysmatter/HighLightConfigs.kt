package com.calvotro.daysmatter

import android.graphics.Color

/**
 * The highlight colours of a card's title (CustomBgTextView). This version ships no highlight
 * configuration: the list is empty and callers fall back to their default, yellow "CCFEFF55".
 */
object HighLightConfigs {
    class HighLightColor(val id: String, val color: String?)

    class ConfigModel(val default: String?, val configs: List<HighLightColor>)

    @JvmStatic
    val configModel = ConfigModel(null, emptyList())

    @JvmStatic
    fun findHighLightColor(id: String): HighLightColor? = configModel.configs.firstOrNull { it.id == id }

    /** An ARGB hex string without '#', e.g. "CCFEFF55". */
    @JvmStatic
    fun parseColor(color: String): Int = Color.parseColor("#$color")
}
