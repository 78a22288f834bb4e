/*
 * Writes a ShareTo as a four-byte integer, its ordinal plus one, and reads it back by subtracting
 * one; a stored 0 indexes -1 and raises RuntimeException.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeShareTo: FfiConverterRustBuffer<ShareTo> {
    override fun read(buf: ByteBuffer) = try {
        ShareTo.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ShareTo) = 4

    override fun write(value: ShareTo, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
