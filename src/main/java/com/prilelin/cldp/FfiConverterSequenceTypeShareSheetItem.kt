package com.prilelin.cldp

import java.nio.ByteBuffer

/**
 * Uses the same count-prefixed layout for ShareSheetItem lists: write puts the size as an Int and
 * then each item via FfiConverterTypeShareSheetItem, and read takes the count and reads that many
 * items back.
 */
public object FfiConverterSequenceTypeShareSheetItem: FfiConverterRustBuffer<List<ShareSheetItem>> {
    override fun read(buf: ByteBuffer): List<ShareSheetItem> {
        val len = buf.getInt()
        return List<ShareSheetItem>(len) {
            FfiConverterTypeShareSheetItem.read(buf)
        }
    }

    override fun allocationSize(value: List<ShareSheetItem>): Int {
        // An empty list still needs these 4 bytes for its count.
        val sizeForLength = 4
        val sizeForItems = value.map { FfiConverterTypeShareSheetItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ShareSheetItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeShareSheetItem.write(it, buf)
        }
    }
}
