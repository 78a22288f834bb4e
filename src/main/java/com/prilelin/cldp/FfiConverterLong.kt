/*
 * Passes a Long across the FFI unchanged; inside a RustBuffer it takes 8 bytes, which
 * FfiConverterOptionalLong prefixes with a presence byte.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

object FfiConverterLong: FfiConverter<Long, Long> {
    override fun lift(value: Long): Long {
        return value
    }

    override fun read(buf: ByteBuffer): Long {
        return lift(buf.getLong())
    }

    override fun lower(value: Long): Long {
        return value
    }

    override fun allocationSize(value: Long) = 8

    override fun write(value: Long, buf: ByteBuffer) {
        buf.putLong(value)
    }
}
