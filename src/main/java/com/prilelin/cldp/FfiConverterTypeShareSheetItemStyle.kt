/*
 * Encodes ShareSheetItemStyle as a four-byte integer equal to its ordinal plus one, so the first
 * constant is written as 1.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeShareSheetItemStyle: FfiConverterRustBuffer<ShareSheetItemStyle> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0 or a code past the last constant misses values() and is rethrown as
        // RuntimeException.
        ShareSheetItemStyle.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ShareSheetItemStyle) = 4

    override fun write(value: ShareSheetItemStyle, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
