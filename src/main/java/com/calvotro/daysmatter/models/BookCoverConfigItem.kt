/*
 * Wraps one list of icon strings as a value with data-class equality.
 */
package com.calvotro.daysmatter.models

data class BookCoverConfigItem(
    val icons: List<String>
)
