/*
 * Carries a UShort as a Short with the same 16 bits, 2 bytes in a RustBuffer: 65535 lowers to -1
 * and lifts back to 65535.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

object FfiConverterUShort: FfiConverter<UShort, Short> {
    override fun lift(value: Short): UShort {
        return value.toUShort()
    }

    override fun read(buf: ByteBuffer): UShort {
        return lift(buf.getShort())
    }

    override fun lower(value: UShort): Short {
        return value.toShort()
    }

    override fun allocationSize(value: UShort) = 2

    override fun write(value: UShort, buf: ByteBuffer) {
        buf.putShort(value.toShort())
    }
}
