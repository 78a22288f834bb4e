package com.calvotro.daysmatter

/** Numbers that arrive as text in the cloud page's JSON; text that is no number gives null. */
object NumberParser {
    @JvmStatic
    fun parseDouble(text: String): Double? = text.trim().toDoubleOrNull()
}
