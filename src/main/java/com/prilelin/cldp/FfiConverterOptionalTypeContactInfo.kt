package com.prilelin.cldp

import java.nio.ByteBuffer

/**
 * An absent value is one 0 byte; a present one is a 1 byte followed by the value.
 */
object FfiConverterOptionalTypeContactInfo: FfiConverterRustBuffer<ContactInfo?> {
    override fun read(buf: ByteBuffer): ContactInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeContactInfo.read(buf)
    }

    override fun allocationSize(value: ContactInfo?): Int {
        if (value == null) {
            return 1
        } else {
            return 1 + FfiConverterTypeContactInfo.allocationSize(value)
        }
    }

    override fun write(value: ContactInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeContactInfo.write(value, buf)
        }
    }
}
