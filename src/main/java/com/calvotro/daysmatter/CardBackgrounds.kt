package com.calvotro.daysmatter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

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

    /** The card bar's day count background (EventBarView): the card's colour, rounded. */
    @JvmStatic
    fun getDaysBackground(colorId: String?, outOfDate: Boolean): Drawable = GradientDrawable().apply {
        setColor(tintFor(colorId, outOfDate))
        cornerRadius = ViewUtils.dpToPx(6).toFloat()
    }

    /** The card bar's unit background, as the day count's. */
    @JvmStatic
    fun getUnitBackground(colorId: String?, outOfDate: Boolean): Drawable = getDaysBackground(colorId, outOfDate)
}
