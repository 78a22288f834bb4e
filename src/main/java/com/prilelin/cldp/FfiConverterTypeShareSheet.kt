/*
 * Converts a ShareSheet as an optional title, an optional cancel string, a style stored as one
 * unsigned byte, and groups given as a list of lists of items. The nested list goes through a
 * single sequence-of-sequences converter.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeShareSheet: FfiConverterRustBuffer<ShareSheet> {
    override fun read(buf: ByteBuffer): ShareSheet {
        return ShareSheet(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterSequenceSequenceTypeShareSheetItem.read(buf),
        )
    }

    /**
     * Style adds whatever FfiConverterUByte reports; the two lists can vary in size, so the total
     * is recomputed for each value.
     */
    override fun allocationSize(value: ShareSheet) = (
            FfiConverterOptionalString.allocationSize(value.`title`)
                    + FfiConverterOptionalString.allocationSize(value.`cancel`)
                    + FfiConverterUByte.allocationSize(value.`style`)
                    + FfiConverterSequenceSequenceTypeShareSheetItem.allocationSize(value.`groups`)
            )

    /**
     * Fields are written in read order, and both optional strings are written even when null.
     */
    override fun write(value: ShareSheet, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`title`, buf)
        FfiConverterOptionalString.write(value.`cancel`, buf)
        FfiConverterUByte.write(value.`style`, buf)
        FfiConverterSequenceSequenceTypeShareSheetItem.write(value.`groups`, buf)
    }
}
