/*
 * Carries a ULong as a signed Long with the same bits: ULong.MAX_VALUE crosses as -1 and lifts
 * back unchanged, taking 8 bytes in a RustBuffer.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

object FfiConverterULong: FfiConverter<ULong, Long> {
    override fun lift(value: Long): ULong {
        return value.toULong()
    }

    override fun read(buf: ByteBuffer): ULong {
        return lift(buf.getLong())
    }

    override fun lower(value: ULong): Long {
        return value.toLong()
    }

    override fun allocationSize(value: ULong) = 8

    override fun write(value: ULong, buf: ByteBuffer) {
        buf.putLong(value.toLong())
    }
}
