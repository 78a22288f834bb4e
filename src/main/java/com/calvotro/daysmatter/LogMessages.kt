package com.calvotro.daysmatter

/** Log texts: a label followed by a value. */
object LogMessages {
    @JvmStatic
    fun format(label: String, value: Boolean): String = label + value

    @JvmStatic
    fun concat(label: String, value: Any?): String = label + value
}
