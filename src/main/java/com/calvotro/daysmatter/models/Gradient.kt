/*
 * Immutable pair of a color string and a Double loc.
 */
package com.calvotro.daysmatter.models

data class Gradient(
    val color: String,
    val loc: Double
)
