package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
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

    /** The list widget rows' card images (createCardBitmap), by colour and past state. */
    @JvmStatic
    val bitmapCache = HashMap<String, Bitmap>()

    /** A row's card background as an image for RemoteViews (NewWidgetRemoteViewService). */
    @JvmStatic
    fun createCardBitmap(context: Context, colorId: String?, outOfDate: Boolean): Bitmap =
        bitmapCache.getOrPut("$colorId/$outOfDate") {
            val size = ViewUtils.dpToPx(48)
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also { bitmap ->
                getDaysBackground(colorId, outOfDate).apply { setBounds(0, 0, size, size) }.draw(Canvas(bitmap))
            }
        }

    /** The card bar's unit background, as the day count's. */
    @JvmStatic
    fun getUnitBackground(colorId: String?, outOfDate: Boolean): Drawable = getDaysBackground(colorId, outOfDate)
}
