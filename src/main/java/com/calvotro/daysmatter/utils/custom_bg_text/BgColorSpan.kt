package com.calvotro.daysmatter.utils.custom_bg_text

/** Marks text whose background BgTextDrawer paints in color (CustomBgTextView's highlight). */
class BgColorSpan(val color: Int)
