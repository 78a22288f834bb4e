package com.calvotro.daysmatter

/**
 * Shared pieces of the photo stickers.
 */
object StickerSupport {
    /**
     * Base of the data a sticker shows (CLStickerData: the event, its dates and the photo's date).
     */
    abstract class BaseStickerData
}
