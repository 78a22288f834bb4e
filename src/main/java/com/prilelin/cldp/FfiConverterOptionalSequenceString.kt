/*
 * Encodes an optional list of strings as one flag byte, 0 for null or 1 followed by the sequence
 * encoding from FfiConverterSequenceString.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceString: FfiConverterRustBuffer<List<String>?> {
    override fun read(buf: ByteBuffer): List<String>? {
        // Any nonzero flag counts as present, and the flag is consumed before the sequence is
        // read.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceString.read(buf)
    }

    override fun allocationSize(value: List<String>?): Int {
        if (value == null) {
            // A null list takes just the flag byte, while a present list adds that byte to the
            // sequence's own size.
            return 1
        } else {
            return 1 + FfiConverterSequenceString.allocationSize(value)
        }
    }

    override fun write(value: List<String>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceString.write(value, buf)
        }
    }
}
