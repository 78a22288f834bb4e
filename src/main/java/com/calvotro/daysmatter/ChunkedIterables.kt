package com.calvotro.daysmatter

import com.calvotro.daysmatter.models.DMCStickerInfo
import com.calvotro.daysmatter.models.StickerData

/** A photo's sticker data as the one sticker a photo shows (the first). */
object ChunkedIterables {
    @JvmStatic
    fun toStickerInfo(data: StickerData): DMCStickerInfo? = data.firstOrNull()
}
