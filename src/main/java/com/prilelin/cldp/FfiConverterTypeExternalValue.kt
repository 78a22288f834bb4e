/*
 * Serializes an ExternalValue as six optional fields written one after another into a byte buffer,
 * and reads them back in the same order. Fields are found only by their position, so read, write
 * and allocationSize must list them in the same order.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeExternalValue: FfiConverterRustBuffer<ExternalValue> {
    override fun read(buf: ByteBuffer): ExternalValue {
        // Kotlin evaluates named arguments in the order they are written here, and that order is
        // what consumes the buffer field by field.
        return ExternalValue(
            uinteger =             FfiConverterOptionalULong.read(buf),
            integer =             FfiConverterOptionalLong.read(buf),
            float =             FfiConverterOptionalDouble.read(buf),
            tof =             FfiConverterOptionalBoolean.read(buf),
            text =             FfiConverterOptionalString.read(buf),
            bytes =             FfiConverterOptionalSequenceUByte.read(buf),
        )
    }

    /**
     * The size is the sum of the six optional fields' sizes, which matches what write puts into
     * the buffer.
     */
    override fun allocationSize(value: ExternalValue) = (
            FfiConverterOptionalULong.allocationSize(value.uinteger)           +
            FfiConverterOptionalLong.allocationSize(value.integer)           +
            FfiConverterOptionalDouble.allocationSize(value.float)           +
            FfiConverterOptionalBoolean.allocationSize(value.tof)           +
            FfiConverterOptionalString.allocationSize(value.text)           +
            FfiConverterOptionalSequenceUByte.allocationSize(value.bytes)           )

    override fun write(value: ExternalValue, buf: ByteBuffer) {
            FfiConverterOptionalULong.write(value.uinteger, buf)
            FfiConverterOptionalLong.write(value.integer, buf)
            FfiConverterOptionalDouble.write(value.float, buf)
            FfiConverterOptionalBoolean.write(value.tof, buf)
            FfiConverterOptionalString.write(value.text, buf)
            FfiConverterOptionalSequenceUByte.write(value.bytes, buf)
    }
}
