/*
 * Maps PagePosition to a 4-byte integer one greater than its ordinal, so the first constant is 1;
 * read subtracts one and rejects values that fall out of range.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypePagePosition: FfiConverterRustBuffer<PagePosition> {
    override fun read(buf: ByteBuffer) = try { PagePosition.values()[buf.getInt() - 1] } catch (e: IndexOutOfBoundsException) { throw RuntimeException("invalid enum value, something is very wrong!!", e) }

    override fun allocationSize(value: PagePosition) = 4

    override fun write(value: PagePosition, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
