package com.calvotro.daysmatter

/** A StringBuilder that starts with the given parts, in order, for the caller to append to. */
object StringBuilderFactory {
    @JvmStatic
    fun create(vararg parts: String?): StringBuilder {
        val builder = StringBuilder()
        for (part in parts) builder.append(part)
        return builder
    }
}
