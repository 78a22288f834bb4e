/*
 * Wraps a single non-null card value under the card key.
 */
package com.calvotro.daysmatter.models

data class Widget(
    val card: Card
)
