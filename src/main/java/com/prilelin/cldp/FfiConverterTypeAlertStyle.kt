/*
 * Encodes an AlertStyle as a 4-byte Int equal to its ordinal plus one, and decodes it by
 * subtracting one.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeAlertStyle: FfiConverterRustBuffer<AlertStyle> {
    override fun read(buf: ByteBuffer) = try {
        // For example, reading 0 gives index -1, which throws and is rethrown as a
        // RuntimeException.
        AlertStyle.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AlertStyle) = 4

    override fun write(value: AlertStyle, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
