/*
 * Handles a list of SelectionSheetGroup the same way, as a four-byte count and then each group
 * through FfiConverterTypeSelectionSheetGroup, kept in order.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSelectionSheetGroup: FfiConverterRustBuffer<List<SelectionSheetGroup>> {
    override fun read(buf: ByteBuffer): List<SelectionSheetGroup> {
        val len = buf.getInt()
        // List(len) calls the element reader once per index in ascending order, so groups come
        // back in the order they were written.
        return List<SelectionSheetGroup>(len) {
            FfiConverterTypeSelectionSheetGroup.read(buf)
        }
    }

    override fun allocationSize(value: List<SelectionSheetGroup>): Int {
        val sizeForLength = 4
        // Each group's delegated size is summed, so with zero groups the total is just the 4-byte
        // count.
        val sizeForItems = value.sumOf { FfiConverterTypeSelectionSheetGroup.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SelectionSheetGroup>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSelectionSheetGroup.write(it, buf)
        }
    }
}
