/*
 * Converts a CellChange as an optional fromIndex, an optional toIndex and an updated flag, in that
 * order. read passes the decoded values to the constructor by position, so write, read and
 * allocationSize must keep the same field order.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeCellChange: FfiConverterRustBuffer<CellChange> {
    override fun read(buf: ByteBuffer): CellChange {
        return CellChange(
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: CellChange): Int {
        return (
            FfiConverterOptionalULong.allocationSize(value.fromIndex)
            + FfiConverterOptionalULong.allocationSize(value.toIndex)
            + FfiConverterBoolean.allocationSize(value.updated)
        )
    }

    override fun write(value: CellChange, buf: ByteBuffer) {
        FfiConverterOptionalULong.write(value.fromIndex, buf)
        FfiConverterOptionalULong.write(value.toIndex, buf)
        FfiConverterBoolean.write(value.updated, buf)
    }
}
