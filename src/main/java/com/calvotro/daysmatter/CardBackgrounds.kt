package com.calvotro.daysmatter

import android.graphics.Color

/** The colours of an event's card by its colour id; a past event's card is greyed. */
object CardBackgrounds {
    @JvmStatic
    fun tintFor(colorId: String?, outOfDate: Boolean): Int {
        if (outOfDate) return Color.parseColor("#FFE0E0E0")
        return when (colorId) {
            null, "DEFAULT_COLOR_ID" -> Color.parseColor("#FFD6E8FA")
            else -> runCatching { Color.parseColor(colorId) }.getOrDefault(Color.parseColor("#FFD6E8FA"))
        }
    }
}
