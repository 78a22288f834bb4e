/*
 * Writes and reads PageTransition as a 4-byte integer using one-based ordinals, so reordering the
 * enum constants changes the encoded values.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypePageTransition: FfiConverterRustBuffer<PageTransition> {
    override fun read(buf: ByteBuffer) = try { PageTransition.values()[buf.getInt() - 1] } catch (e: IndexOutOfBoundsException) { throw RuntimeException("invalid enum value, something is very wrong!!", e) }

    override fun allocationSize(value: PageTransition) = 4

    override fun write(value: PageTransition, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
