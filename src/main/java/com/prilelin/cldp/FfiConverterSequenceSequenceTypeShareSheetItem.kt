/*
 * Encodes a list of ShareSheetItem lists as a four-byte count followed by each inner list, which
 * FfiConverterSequenceTypeShareSheetItem encodes with its own count.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterSequenceSequenceTypeShareSheetItem: FfiConverterRustBuffer<List<List<ShareSheetItem>>> {
    override fun read(buf: ByteBuffer): List<List<ShareSheetItem>> {
        val len = buf.getInt()
        return List<List<ShareSheetItem>>(len) {
            FfiConverterSequenceTypeShareSheetItem.read(buf)
        }
    }

    override fun allocationSize(value: List<List<ShareSheetItem>>): Int {
        val sizeForLength = 4
        // The total is the outer count plus each inner list's size, so an empty outer list takes
        // only 4 bytes.
        val sizeForItems = value.sumOf { FfiConverterSequenceTypeShareSheetItem.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<List<ShareSheetItem>>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterSequenceTypeShareSheetItem.write(it, buf)
        }
    }
}
