/*
 * Holds one image filter preset as immutable data: scalar adjustments with defaults, optional
 * component objects for tones, color maps, balance, blending and selective colors, and names of
 * bundled assets. Asset names resolve against fixed folders under CLCameraResource, either as
 * opened .acv streams or as URLs built through AssetUrlBuilder.
 */
package com.calvotro.daysmatter.models

import android.content.Context
import com.calvotro.daysmatter.AssetUrlBuilder
import java.io.InputStream

data class CLImageFilterInfo(
        val filterID: Int = 0,
        val filterName: String? = null,
        val filterIcon: String? = null,
        val grayImage: Boolean = false,
        val exposure: Float = DEFAULT_EXPOSURE,
        val highlightShadow: CLFilterHighlightShadowComponent? = null,
        val map: CLFilterColorMapComponent? = null,
        val colorMap: CLFilterColorMapComponent? = null,
        val colorBalance: CLFilterColorBalanceComponent? = null,
        val sharpness: Float = DEFAULT_SHARPNESS,
        val contrast: Float = DEFAULT_CONTRAST,
        val saturation: Float = DEFAULT_SATURATION,
        val brightness: Float = DEFAULT_BRIGHTNESS,
        val highPassStrength: Float = DEFAULT_HIGH_PASS_STRENGTH,
        val useRandomMask: Boolean = false,
        val randomMaskSourceImage: String? = null,
        val hue: Float = 0f,
        val blend: CLFilterBlendComponent? = null,
        val acvURLs: List<String>? = null,
        val selectiveColors: List<CLFilterSelectiveColorComponent>? = null
) {

    companion object {

        /**
         * Contrast and saturation default to 1, while exposure, sharpness, brightness, high-pass
         * strength and hue default to 0.
         */
        const val DEFAULT_EXPOSURE = 0f
        const val DEFAULT_SHARPNESS = 0f
        const val DEFAULT_CONTRAST = 1f
        const val DEFAULT_BRIGHTNESS = 0f
        const val DEFAULT_HIGH_PASS_STRENGTH = 0f
        const val DEFAULT_HUE = 0f
        const val DEFAULT_SATURATION = 1f
    }

    /**
     * Returns null when acvURLs is null; each name is opened at once, so "warm" becomes
     * CLCameraResource/acv/warm.acv, and the caller must close every returned stream.
     */
    fun getAcvFileInputStreams(context: Context): List<InputStream>? {
        return acvURLs?.map {
            context.assets.open("CLCameraResource/acv/$it.acv")
        }
    }

    /**
     * Recomputed on each read, so it follows the current filterIcon.
     */
    val filterIconUrl
        get() = AssetUrlBuilder.build("assets://CLCameraResource/Placeholder/", filterIcon)

    val randomMaskSourceImageUrl
        get() = AssetUrlBuilder.build("assets://CLCameraResource/Filter/", randomMaskSourceImage)
}
