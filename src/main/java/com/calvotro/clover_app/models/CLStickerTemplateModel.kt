/*
 * Gson model for a sticker template; properties without SerializedName match JSON keys of the same
 * name, and the others map snake_case keys.
 */
package com.calvotro.clover_app.models

import com.google.gson.annotations.SerializedName

/**
 * The class has a no-argument constructor, so Gson runs these initializers and absent keys keep 0,
 * false or null.
 */
class CLStickerTemplateModel : CLTemplateModel() {
    var source: Int = 0
    var version: String? = null
    var name: String? = null
    var images: Map<String, String>? = null
    var components: Map<String, Any>? = null
    var texts: Map<String, Any>? = null
    var formatters: Map<String, FormatterItem>? = null
    var placement: Int = 0

    @SerializedName("bg_blur_radius")
    var bgBlurRadius: Double = 0.0

    @SerializedName("pin_to_horizontal_edge")
    var pinToHorizontalEdge: Boolean = false

    @SerializedName("pin_to_vertical_edge")
    var pinToVerticalEdge: Boolean = false

    @SerializedName("reference_edge")
    var referenceEdge: Int = 0

    @SerializedName("reference_edge_ratio")
    var referenceEdgeRatio: Double = 0.0

    @SerializedName("initial_position")
    var initialPosition: Int = 0

    var font: String? = null
}
