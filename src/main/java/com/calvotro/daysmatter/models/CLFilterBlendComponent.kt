/*
 * Pairs a blend alpha, defaulting to 0.0, with an optional image name and builds an asset path
 * from it.
 */
package com.calvotro.daysmatter.models

data class CLFilterBlendComponent(
    val blendAlpha: Float = DEFAULT_BLEND_ALPHA,
    val blendImageName: String? = null
) {
    companion object {
        const val DEFAULT_BLEND_ALPHA: Float = 0.0f
    }

    /**
     * Build complete image URL based on blendImageName
     */
    fun getBlendImageUrl(): String {
        // A null name renders as the text null, giving a path ending in Filter/null.
        return "assets://CLCameraResource/Filter/$blendImageName"
    }
}
