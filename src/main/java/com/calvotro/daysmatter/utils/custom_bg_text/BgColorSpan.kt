package unnamed

/** Marks text whose background BgTextDrawer paints in color (CustomBgTextView's highlight). */
class BgColorSpan(val color: Int)
