/*
 * Writes and reads a list of CellChange values as a four-byte count and then each change in order,
 * with one FfiConverterTypeCellChange call per element.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCellChange: FfiConverterRustBuffer<List<CellChange>> {
    override fun read(buf: ByteBuffer): List<CellChange> {
        val len = buf.getInt()
        return List<CellChange>(len) {
            FfiConverterTypeCellChange.read(buf)
        }
    }

    override fun allocationSize(value: List<CellChange>): Int {
        val sizeForLength = 4
        val sizeForItems = value.sumOf { FfiConverterTypeCellChange.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CellChange>, buf: ByteBuffer) {
        // The count goes out before any element because read needs it to know how many changes to
        // decode.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCellChange.write(it, buf)
        }
    }
}
