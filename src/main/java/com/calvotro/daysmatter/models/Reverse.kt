/*
 * Holds optional tint, alpha and shadow settings mapped from snake_case JSON keys by Gson; every
 * field defaults to null, so keys absent from the JSON leave that setting null.
 */
package com.calvotro.daysmatter.models

import com.google.gson.annotations.SerializedName

data class Reverse(
    @SerializedName("tint_color")
    val tintColor: String? = null,
    val alpha: Double? = null,
    @SerializedName("shadow_color")
    val shadowColor: String? = null,
    @SerializedName("shadow_offset")
    val shadowOffset: List<Int>? = null,
    @SerializedName("shadow_raduis")
    val shadowRaduis: Int? = null,
    @SerializedName("shadow_opacity")
    val shadowOpacity: Double? = null
)
