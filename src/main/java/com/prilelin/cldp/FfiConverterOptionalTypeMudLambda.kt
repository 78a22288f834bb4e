package com.prilelin.cldp

import java.nio.ByteBuffer

/**
 * An absent value is one 0 byte; a present one is a 1 byte followed by the value.
 */
object FfiConverterOptionalTypeMudLambda: FfiConverterRustBuffer<MudLambda?> {
    override fun read(buf: ByteBuffer): MudLambda? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeMudLambda.read(buf)
    }

    override fun allocationSize(value: MudLambda?): Int {
        if (value == null) {
            return 1
        } else {
            return 1 + FfiConverterTypeMudLambda.allocationSize(value)
        }
    }

    override fun write(value: MudLambda?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeMudLambda.write(value, buf)
        }
    }
}
