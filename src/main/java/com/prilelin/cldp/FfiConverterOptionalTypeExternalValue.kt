package com.prilelin.cldp

import java.nio.ByteBuffer

/**
 * An absent value is one 0 byte; a present one is a 1 byte followed by the value.
 */
object FfiConverterOptionalTypeExternalValue: FfiConverterRustBuffer<ExternalValue?> {
    override fun read(buf: ByteBuffer): ExternalValue? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeExternalValue.read(buf)
    }

    override fun allocationSize(value: ExternalValue?): Int {
        if (value == null) {
            return 1
        } else {
            return 1 + FfiConverterTypeExternalValue.allocationSize(value)
        }
    }

    override fun write(value: ExternalValue?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeExternalValue.write(value, buf)
        }
    }
}
