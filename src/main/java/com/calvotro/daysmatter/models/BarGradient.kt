/*
 * Immutable pair of `Gradient` lists, one highlighted and one normal, with data-class equality.
 */
package com.calvotro.daysmatter.models

data class BarGradient(val highlight: List<Gradient>, val normal: List<Gradient>)
