package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.calvotro.clover_app.models.CLStickerTemplateModel
import com.calvotro.daysmatter.models.DMStickerData
import com.google.gson.Gson

/**
 * The photo stickers' templates, read from the app's assets (cl_assets_dmtr/config/stickers/,
 * TOKEN.json with its images beside it), and the sticker pictures made from them.
 */
class StickerTemplateController {
    private val repository = TemplateRepository()

    fun getTemplateRepository(): TemplateRepository = repository

    /**
     * The sticker's picture: the template's image, with the event's name written over it when the
     * template has texts. Null for an unknown token.
     */
    suspend fun createStickerBitmap(context: Context, stickerView: StickerView, stickerId: String, stickerData: DMStickerData): Bitmap? {
        val template = repository.getTemplate(context, stickerId) ?: return null
        val image = template.images?.values?.firstOrNull() ?: return null
        val picture = context.assets.open(DIR + image).use { BitmapFactory.decodeStream(it) } ?: return null
        val bitmap = picture.copy(Bitmap.Config.ARGB_8888, true)
        if (!template.texts.isNullOrEmpty()) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textSize = bitmap.height / 3f
                textAlign = Paint.Align.CENTER
            }
            Canvas(bitmap).drawText(stickerData.eventName, bitmap.width / 2f, bitmap.height * 0.6f, paint)
        }
        return bitmap
    }

    class TemplateRepository {
        private val templates = HashMap<String, CLStickerTemplateModel>()

        fun getTemplate(context: Context, stickerId: String?): CLStickerTemplateModel? {
            if (stickerId == null) return null
            templates[stickerId]?.let { return it }
            val json = try {
                context.assets.open("$DIR$stickerId.json").bufferedReader().use { it.readText() }
            } catch (e: java.io.IOException) {
                return null
            }
            return Gson().fromJson(json, CLStickerTemplateModel::class.java).also { templates[stickerId] = it }
        }
    }

    companion object {
        const val DIR = "cl_assets_dmtr/config/stickers/"
    }
}
