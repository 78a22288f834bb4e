/*
 * Holds a color map filter's density, default zero, and image name, and builds an asset path from
 * that name.
 */
package com.calvotro.daysmatter.models

/**
 * 组件名称：颜色映射组件
 */
data class CLFilterColorMapComponent(
    val mapDensity: Float = DEFAULT_MAP_DENSITY,
    val mapImageName: String? = null,
) {
    /**
     * A null mapImageName is inserted as the text "null".
     */
    val mapImageUrl: String
        get() = "assets://CLCameraResource/Filter/$mapImageName"

    companion object {
        const val DEFAULT_MAP_DENSITY = 0.0f
    }
}
