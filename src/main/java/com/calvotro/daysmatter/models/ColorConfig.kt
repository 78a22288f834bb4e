/*
 * Pairs bar and card styling; neither part may be null.
 */
package com.calvotro.daysmatter.models

data class ColorConfig(
    val bar: Bar,
    val card: Card
)
