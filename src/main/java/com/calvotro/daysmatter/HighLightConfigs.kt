package com.calvotro.daysmatter

import android.content.Context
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

    @JvmStatic
    fun findColor(id: String): HighLightColor? = findHighLightColor(id)

    /** The id of the highlight whose colour is color; null when none is. */
    @JvmStatic
    fun getColorId(color: Int): String? = configModel.configs.firstOrNull { c -> c.color?.let { parseColor(it) } == color }?.id

    @JvmStatic
    fun idForColor(color: Int): String? = getColorId(color)?.let { findColor(it)?.color }

    val context: Context
        get() = BaseRealm.applicationContext

    /** An ARGB hex string without '#', e.g. "CCFEFF55". */
    @JvmStatic
    fun parseColor(color: String): Int = Color.parseColor("#$color")
}
