/*
 * Immutable pair of a Bar and a Card, with data-class equality.
 */
package com.calvotro.daysmatter.models

data class Flat(
    val bar: Bar,
    val card: Card
)
