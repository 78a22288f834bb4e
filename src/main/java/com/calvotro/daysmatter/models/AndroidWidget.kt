/*
 * Immutable holder pairing two widget strings, with data-class equality and copy.
 */
package com.calvotro.daysmatter.models

data class AndroidWidget(val widget_small_bg: String, val widget_middle_header: String)
