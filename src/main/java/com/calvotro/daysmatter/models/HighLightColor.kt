/*
 * Immutable pair of a string id and a color string.
 */
package com.calvotro.daysmatter.models

data class HighLightColor(
    val id: String,
    val color: String
)
