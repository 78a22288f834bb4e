package com.calvotro.daysmatter

import com.calvotro.daysmatter.models.DMCStickerInfo
import com.calvotro.daysmatter.models.StickerData

/** Reads of stored sticker data. */
object ChunkedIterables {
    /** The sticker a photo keeps: the first of its stored list (a photo carries one sticker). */
    @JvmStatic
    fun toStickerInfo(data: StickerData): DMCStickerInfo? = data.firstOrNull()
}
