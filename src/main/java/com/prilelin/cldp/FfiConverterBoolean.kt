/*
 * Converts Kotlin Booleans to and from single bytes, both as direct values and inside a
 * ByteBuffer. read and write reuse lift and lower.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

object FfiConverterBoolean: FfiConverter<Boolean, Byte> {
    override fun lift(value: Byte): Boolean {
        // Any non-zero byte, for example 2, reads as true, whereas lower only ever emits 1 or 0.
        return value.toInt() != 0
    }

    override fun lower(value: Boolean): Byte {
        return if (value) 1.toByte() else 0.toByte()
    }

    override fun allocationSize(value: Boolean) = 1

    /**
     * buf.get advances the position by exactly one byte, matching allocationSize.
     */
    override fun read(buf: ByteBuffer): Boolean {
        return lift(buf.get())
    }

    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}
