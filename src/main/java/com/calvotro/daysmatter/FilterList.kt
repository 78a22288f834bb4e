package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.calvotro.daysmatter.models.CLImageFilterInfo
import com.calvotro.daysmatter.models.CropStatus
import com.calvotro.daysmatter.models.EffectInfo
import com.calvotro.daysmatter.models.MetaData
import com.google.gson.Gson
import kotlin.math.roundToInt

/** The photo an editing session renders from: the original bitmap. */
class FilterScope(val source: Bitmap)

/**
 * The photo filters (assets CLCameraResource/Filter/filters.json) and the rendering of a photo's
 * effects: the crop, the rotation, then the filter's colour parts (CLImageFilterRenderer).
 */
object FilterList {
    private var filters: List<CLImageFilterInfo>? = null

    fun filters(context: Context): List<CLImageFilterInfo> = filters ?: context.assets
        .open("CLCameraResource/Filter/filters.json").reader().use {
            Gson().fromJson(it, Array<CLImageFilterInfo>::class.java).toList()
        }.also { filters = it }

    /** The filter of an id; the default filter (no change) for an unknown one. */
    fun filter(context: Context, filterId: Int): CLImageFilterInfo =
        filters(context).firstOrNull { it.filterID == filterId } ?: CLImageFilterInfo()

    /** The scope's photo with the effects; null without a scope. */
    suspend fun applyEffect(effectInfo: EffectInfo?, context: Context, scope: FilterScope?): Bitmap? =
        scope?.let { render(context, it.source, effectInfo) }

    /** metaData: the photo's edited size, which the crop screen records; else the proportion's. */
    fun render(context: Context, source: Bitmap, effectInfo: EffectInfo?, metaData: MetaData? = null): Bitmap {
        effectInfo ?: return source
        var bitmap = source
        val crop = effectInfo.cropStatus
        if (crop != null && crop.originImageWidth > 0 && crop.imageScale > 0) {
            // The crop screen stores the scale as the image width over the rect's width, and the
            // rect's offsets as fractions of the image scaled to originImageWidth times the scale.
            val cropWidth = (source.width / crop.imageScale).roundToInt().coerceIn(1, source.width)
            val proportion = CropStatus.proportionTypeList.firstOrNull { it.first == crop.selectedProportion }
            val cropHeight = (metaData?.editedHeight ?: proportion?.takeIf { it.second > 0 }
                ?.let { cropWidth * it.third / it.second } ?: source.height).coerceIn(1, source.height)
            val left = (crop.contentOffsetX * cropWidth / crop.originImageWidth).toInt().coerceIn(0, source.width - cropWidth)
            val top = (crop.contentOffsetY * cropWidth / crop.originImageWidth).toInt().coerceIn(0, source.height - cropHeight)
            bitmap = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight)
        }
        if (effectInfo.rotated != EffectInfo.ROTATED_0) {
            val matrix = Matrix().apply { postRotate(effectInfo.rotated * 90f) }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        // The editor's sliders add to the filter's own brightness, contrast and saturation.
        val filter = filter(context, effectInfo.filter)
        return CLImageFilterRenderer.apply(bitmap, filter.copy(
            brightness = filter.brightness + effectInfo.brightness,
            contrast = filter.contrast * effectInfo.contrast,
            saturation = filter.saturation * effectInfo.saturation,
        ))
    }
}
