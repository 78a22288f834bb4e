/*
 * Uses the same count-then-elements layout for a list of AlertButton, encoding each button with
 * FfiConverterTypeAlertButton in list order, and read rebuilds the list in that order.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeAlertButton: FfiConverterRustBuffer<List<AlertButton>> {
    override fun read(buf: ByteBuffer): List<AlertButton> {
        val len = buf.getInt()
        return List<AlertButton>(len) {
            FfiConverterTypeAlertButton.read(buf)
        }
    }

    override fun allocationSize(value: List<AlertButton>): Int {
        val sizeForLength = 4
        // For two buttons the size is 4 plus both per-button sizes, and an empty list needs just
        // the 4 bytes.
        val sizeForItems = value.sumOf { FfiConverterTypeAlertButton.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AlertButton>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAlertButton.write(it, buf)
        }
    }
}
