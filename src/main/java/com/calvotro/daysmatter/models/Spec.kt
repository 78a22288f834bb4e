/*
 * Carries the letter_spacing JSON array as a list of integers.
 */
package com.calvotro.daysmatter.models

import com.google.gson.annotations.SerializedName

data class Spec(
    @SerializedName("letter_spacing")
    val letterSpacing: List<Int>
)
