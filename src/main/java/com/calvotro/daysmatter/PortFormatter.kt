package com.calvotro.daysmatter

/** A port kept in a Short (the engine's unsigned 16-bit port) as its number, 0..65535. */
object PortFormatter {
    @JvmStatic
    fun portToString(port: Short): String = (port.toInt() and 0xffff).toString()
}
