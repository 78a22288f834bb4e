/*
 * Card styling: optional gradients plus separator and shadow colors as strings.
 */
package com.calvotro.daysmatter.models

data class Card(val gradient: List<Gradient>?,
                val separator_color: String?,
                val shadow_color: String?)
