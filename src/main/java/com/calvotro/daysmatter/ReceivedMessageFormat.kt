package com.calvotro.daysmatter

/** Joins the parts of a log text, in order. */
object ReceivedMessageFormat {
    @JvmStatic
    fun format(vararg parts: String?): String = parts.joinToString("")
}
