package com.calvotro.daysmatter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** The colours of an event's card by its colour id; a past event's card is greyed. */
object CardBackgrounds {
    /** The colours EditColorActivity offers, by id. */
    private val colors = linkedMapOf(
        "red" to 0xFFF28B82L, "orange" to 0xFFFBBC04L, "yellow" to 0xFFFFF475L, "green" to 0xFFCCFF90L,
        "teal" to 0xFFA7FFEBL, "blue" to 0xFFAECBFAL, "purple" to 0xFFD7AEFBL, "pink" to 0xFFFDCFE8L
    )

    @JvmStatic
    fun getAllColorName(): List<Pair<String, Long>> = colors.toList()

    /** The card's background (EventCardView), in its colour, rounded. */
    @JvmStatic
    fun getBackground(colorId: String?, outOfDate: Boolean): Drawable = getDaysBackground(colorId, outOfDate)

    /** A colour's swatch (ColorPickerView): its colour top to bottom. */
    @JvmStatic
    fun getCardBackground(colorId: String, outOfDate: Boolean) =
        ColorCard(colorId, tintFor(colorId, outOfDate).let { listOf(it, it) })

    @JvmStatic
    fun tintFor(colorId: String?, outOfDate: Boolean): Int {
        if (outOfDate) return Color.parseColor("#FFE0E0E0")
        return when (colorId) {
            null, "DEFAULT_COLOR_ID" -> Color.parseColor("#FFD6E8FA")
            in colors.keys -> colors.getValue(colorId!!).toInt()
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
