package com.calvotro.daysmatter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * The backgrounds of a card's day count and unit (EventBarView) for the card's colour id. This
 * version stores no colour for an event: every id draws the default colours, blue for days to
 * come and orange for days passed.
 */
object CardBackgrounds {
    private fun rounded(color: Int, radius: Float): Drawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius
    }

    @JvmStatic
    fun getDaysBackground(colorId: String?, outOfDate: Boolean): Drawable =
        rounded(if (outOfDate) Color.rgb(0xF5, 0x8A, 0x1F) else Color.rgb(0x35, 0x8B, 0xF0), ViewUtils.dpToPx(6).toFloat())

    @JvmStatic
    fun getUnitBackground(colorId: String?, outOfDate: Boolean): Drawable =
        rounded(if (outOfDate) Color.rgb(0xE0, 0x6E, 0x00) else Color.rgb(0x1F, 0x6F, 0xD6), ViewUtils.dpToPx(6).toFloat())
}
