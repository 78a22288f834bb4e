/*
 * Converts a PurchaseResult to and from a byte buffer as three fields in a fixed order: an
 * optional transaction id, a receipt string, and an optional error code.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypePurchaseResult: FfiConverterRustBuffer<PurchaseResult> {
    override fun read(buf: ByteBuffer): PurchaseResult {
        return PurchaseResult(
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalLong.read(buf),
        )
    }

    override fun allocationSize(value: PurchaseResult) = (
            FfiConverterOptionalString.allocationSize(value.`transactionId`)
                    + FfiConverterString.allocationSize(value.`receipt`)
                    + FfiConverterOptionalLong.allocationSize(value.`errorCode`)
            )

    /**
     * Write order must match read order field for field, and allocationSize sums the same three
     * converters, so a buffer sized by it holds exactly what write puts in.
     */
    override fun write(value: PurchaseResult, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`transactionId`, buf)
        FfiConverterString.write(value.`receipt`, buf)
        FfiConverterOptionalLong.write(value.`errorCode`, buf)
    }
}
