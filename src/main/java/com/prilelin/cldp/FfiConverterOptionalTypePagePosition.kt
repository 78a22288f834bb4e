package com.prilelin.cldp

import java.nio.ByteBuffer

/**
 * An absent value is one 0 byte; a present one is a 1 byte followed by the value.
 */
object FfiConverterOptionalTypePagePosition: FfiConverterRustBuffer<PagePosition?> {
    override fun read(buf: ByteBuffer): PagePosition? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePagePosition.read(buf)
    }

    override fun allocationSize(value: PagePosition?): Int {
        if (value == null) {
            return 1
        } else {
            return 1 + FfiConverterTypePagePosition.allocationSize(value)
        }
    }

    override fun write(value: PagePosition?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypePagePosition.write(value, buf)
        }
    }
}
