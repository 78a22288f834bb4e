package com.calvotro.daysmatter

/** Log and id texts: the parts in order, or a prefix followed by a number. */
object ToStringFormatter {
    @JvmStatic
    fun format(vararg parts: String?): String = parts.joinToString("")

    @JvmStatic
    fun format(value: Long, prefix: String): String = prefix + value
}
