package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Bitmap
import com.calvotro.clover_app.models.CLStickerTemplateModel
import com.calvotro.daysmatter.models.DMStickerData

/**
 * The sticker templates a photo view draws an event's sticker from. This build carries no sticker
 * templates: none is found and no sticker bitmap is made.
 */
class StickerTemplateController {
    class TemplateRepository {
        fun getTemplate(context: Context, stickerId: String?): CLStickerTemplateModel? = null
    }

    private val repository = TemplateRepository()

    fun getTemplateRepository(): TemplateRepository = repository

    suspend fun createStickerBitmap(context: Context, stickerView: StickerView, stickerId: String, data: DMStickerData): Bitmap? = null
}
