/*
 * Encodes PagePresentation as a 4-byte integer equal to its ordinal plus one.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypePagePresentation: FfiConverterRustBuffer<PagePresentation> {
    /**
     * A wire value of 0, or one above the number of constants, indexes outside values() and is
     * rethrown.
     */
    override fun read(buf: ByteBuffer) = try { PagePresentation.values()[buf.getInt() - 1] } catch (e: IndexOutOfBoundsException) { throw RuntimeException("invalid enum value, something is very wrong!!", e) }

    override fun allocationSize(value: PagePresentation) = 4

    override fun write(value: PagePresentation, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
