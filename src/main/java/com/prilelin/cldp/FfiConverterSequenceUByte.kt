/*
 * Writes a list of UByte as an Int count plus each value through FfiConverterUByte, and reads it
 * back in the same order; allocationSize adds the per-value sizes to the 4-byte count.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterSequenceUByte: FfiConverterRustBuffer<List<UByte>> {
    override fun read(buf: ByteBuffer): List<UByte> {
        // A count of zero yields an empty list without reading any further bytes.
        val len = buf.getInt()
        return List<UByte>(len) {
            FfiConverterUByte.read(buf)
        }
    }

    override fun allocationSize(value: List<UByte>): Int {
        val sizeForLength = 4
        val sizeForItems = value.map { FfiConverterUByte.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UByte>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterUByte.write(it, buf)
        }
    }
}
