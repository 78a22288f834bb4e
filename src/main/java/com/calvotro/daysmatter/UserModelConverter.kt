package com.calvotro.daysmatter

/**
 * The String converter as the database builder uses it (the path of the database folder).
 */
object UserModelConverter {
    fun lift(buf: RustBuffer.ByValue): String = StringConverter.lift(buf)

    fun lower(value: String): RustBuffer.ByValue = StringConverter.lower(value)
}
