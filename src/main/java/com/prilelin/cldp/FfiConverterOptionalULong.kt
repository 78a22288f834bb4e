/*
 * Applies the tag-then-value encoding to a nullable ULong, and hands the number to
 * FfiConverterULong.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterOptionalULong: FfiConverterRustBuffer<ULong?> {
    override fun read(buf: ByteBuffer): ULong? {
        // The tag byte is consumed first, so the buffer position must sit on the tag when read is
        // called.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterULong.read(buf)
    }

    override fun allocationSize(value: ULong?): Int {
        if (value == null) {
            return 1
        } else {
            return 1 + FfiConverterULong.allocationSize(value)
        }
    }

    override fun write(value: ULong?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // This 1 tag precedes the number, the same order read expects.
            buf.put(1)
            FfiConverterULong.write(value, buf)
        }
    }
}
