package com.calvotro.daysmatter

/** A message followed by the number it is about. */
object ErrorMessageFormat {
    @JvmStatic
    fun format(value: Int, message: String): String = message + value
}
