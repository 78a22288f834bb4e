/*
 * Encodes a list of SelectionSheetItem into a ByteBuffer as a 4-byte Int count followed by each
 * item in order, and decodes the same layout, delegating each item to
 * FfiConverterTypeSelectionSheetItem.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSelectionSheetItem: FfiConverterRustBuffer<List<SelectionSheetItem>> {
    override fun read(buf: ByteBuffer): List<SelectionSheetItem> {
        val len = buf.getInt()
        // List(len) calls the item reader once per index in ascending order, so items come back in
        // the order they were written.
        return List<SelectionSheetItem>(len) {
            FfiConverterTypeSelectionSheetItem.read(buf)
        }
    }

    override fun allocationSize(value: List<SelectionSheetItem>): Int {
        val sizeForLength = 4
        val sizeForItems = value.map { FfiConverterTypeSelectionSheetItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SelectionSheetItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeSelectionSheetItem.write(it, buf)
        }
    }
}
